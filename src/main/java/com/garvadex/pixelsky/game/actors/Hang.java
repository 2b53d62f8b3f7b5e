/*
 * Thrown hook that flies and spins. throwHang turns a drag offset (dx, dy) into a velocity of
 * speed 400, or 480 when dy is negative, pointing the opposite way, then centres the hook on the
 * given point and shows it. act moves and spins it while it is visible. stop zeroes movement and
 * spin and marks it caught, and checkStrength counts down a strength of 6 set by each throw,
 * stopping and hiding the hook when it reaches zero.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PStaticActor;

public class Hang extends PStaticActor
{
    private final float HANG_SPEED = 400f;
    private float currentAngle = 0f;
    private float rotateSpeed = 0f;
    private int strength = 1;
    private boolean catched = false;
    private float dx = 0;
    private float dy = 0;

    public Hang(TextureRegion region)
    {
        super(region);
        hide();
    }

    public void throwHang(float dx, float dy, Vector2 point)
    {
        // After a throw, checkStrength returns true on its first five calls and on the sixth stops
        // and hides the hook and returns false.
        strength = 6;
        // A zero dx would divide by zero in atan; the tiny negative value makes signum(-dx) equal
        // 1 and the angle close to plus or minus 90 degrees.
        if (dx == 0) dx = -0.00001f;
        double angle = Math.atan(dy / dx);

        float speed = HANG_SPEED;
        if (dy < 0) speed *= 1.2f;
        // atan only gives angles from -90 to 90 degrees, so signum(-dx) picks the side; for
        // example, dx -3 and dy -4 give an angle of about 53 degrees and speed 480, so vx is 288
        // and vy is 384, opposite to the drag.
        float vx = (float) (speed * Math.cos(angle) * Math.signum(-dx));
        float vy = (float) (speed * Math.sin(angle) * Math.signum(-dx));

        show();

        setDx(vx);
        setDy(vy);

        // In that example the spin is (288 + 384) * 4 = 2688 degrees per second.
        rotateSpeed = (Math.abs(vx) + Math.abs(vy)) * 4;

        setCenter(point);
        catched = false;
    }

    public boolean checkStrength()
    {
        boolean result = false;

        strength--;

        if (strength == 0)
        {
            stop();
            setVisible(false);
        }
        else
        {
            result = true;
        }

        return result;
    }

    public float getDx()
    {
        return dx;
    }

    public void setDx(float dx)
    {
        this.dx = dx;
    }

    public float getDy()
    {
        return dy;
    }

    public void setDy(float dy)
    {
        this.dy = dy;
    }

    public boolean isMove()
    {
        return getDx() != 0 || getDy() != 0;
    }

    public void stop()
    {
        rotateSpeed = 0;
        catched = true;
        setDx(0);
        setDy(0);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if (isVisible())
        {
            currentAngle += rotateSpeed * delta;
            // The angle is reduced by 360 at most once per frame.
            if (currentAngle >= 360) currentAngle -= 360;
            moveBy(getDx() * delta, getDy() * delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        float w = PConverter.toScreenX(getWidth());
        float h = PConverter.toScreenY(getHeight());

        batch.setColor(getColor());
        batch.draw(getTextureRegion(), PConverter.toScreenX(getX()), PConverter.toScreenY(getY()), w / 2f, h / 2f, w, h, 1, 1, currentAngle);
    }

    public boolean isCatched()
    {
        return catched;
    }

    public void setCatched(boolean catched)
    {
        this.catched = catched;
    }
}
