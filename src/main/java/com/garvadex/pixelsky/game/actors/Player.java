/*
 * Moves a sprite by its own velocity. hangTo aims a velocity at a touch point and starts a hang
 * timer. When that timer ends, act() calls hangJump, which clamps the speed and sets falling, and
 * from then on act() subtracts fallSpeed from dy every second. springUp turns a downward velocity
 * upward, and the Animate methods swap frame animations to match each phase. All of these share
 * dx, dy and the falling flag, and act() applies gravity before moving, so each frame moves with
 * the updated dy.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixelsky.Interfaces.IPlayerGroup;

/**
 * Player actor that hangs toward a touch point, then jumps; while falling is set it falls under
 * fallSpeed, and act() moves it by dx, dy per second.
 */
public class Player extends PSpriteActor {

    /**
     * Upper speed bound used by hangJump and the upward speed of simpleJump.
     */
    private final float MAX_SPEED = 500;
    /**
     * Lower speed bound: hangTo, hangJump and springUp raise smaller speeds to this value.
     */
    private final float MIN_SPEED = 100;
    private final float START_FALL_SPEED = 550;

    /**
     * Downward acceleration in units per second squared, applied to dy by act() only while falling
     * is true.
     */
    private float fallSpeed = START_FALL_SPEED;

    private float dx = 0, dy = 0;
    private boolean falling = false;
    /**
     * Set by hangTo; while true, act() advances currentHangTime until it reaches hangTime and then
     * jumps.
     */
    private boolean dragHang = false;
    private final float HANG_TIME = 0.3f;
    /**
     * Chosen by hangTo as either HANG_TIME or half of it; act() compares the timer against it.
     */
    private float hangTime = HANG_TIME;
    private float currentHangTime = 0;

    private IPlayerGroup playerGroup;

    public Player(TextureRegion region, float x, float y, IPlayerGroup playerGroup) {
        super(region, 9);
        setX(x);
        setY(y);
        this.playerGroup = playerGroup;
    }

    public Player(TextureRegion[] regions, float x, float y, IPlayerGroup playerGroup) {
        super(regions);
        setX(x);
        setY(y);
        this.playerGroup = playerGroup;
    }

    private void AnimateIdle() {
        clearActions();
        addAction(createIdleAnimation());
    }

    private RepeatAction createIdleAnimation() {
        return PActions.forever(PActions.sequence(
                PActions.changeFrame(0, 2f),
                PActions.changeFrame(1, 0.1f),
                PActions.changeFrame(2, 0.1f),
                PActions.changeFrame(1, 0.1f),
                PActions.changeFrame(0, 4f)));
    }

    private void AnimateDrag() {
        clearActions();
        setCurrentRegionIndex(3);
    }

    /**
     * Hidden until the delay ends, then shown on frame 5 and moved to 2 units below (x, y) over
     * 0.2 s, then snapped to (x, y) on frame 0, and finally left in the looping idle animation.
     */
    public void AnimateGameOverJump(float x, float y, float startX, float startY, float delay) {
        setMirrorX(false);
        setPosition(startX, startY);

        clearActions();
        addAction(PActions.sequence(
                PActions.delay(delay),
                PActions.show(),
                PActions.changeFrame(5, 0),
                PActions.moveTo(x, y - 2, 0.2f),
                PActions.changeFrame(0, 0),
                PActions.moveTo(x, y),
                createIdleAnimation()
        ));
    }

    private void AnimateJump() {
        clearActions();
        setCurrentRegionIndex(4);
    }

    private void AnimateFall() {
        clearActions();
        addAction(PActions.forever(PActions.sequence(
                PActions.changeFrame(5, 0.3f),
                PActions.changeFrame(6, 0.1f),
                PActions.changeFrame(7, 0.1f),
                PActions.changeFrame(6, 0.1f),
                PActions.changeFrame(5, 3f)
        )));
    }

    /**
     * Restores the start state: gravity back to START_FALL_SPEED, no velocity, not falling, and
     * the idle loop replacing any running action.
     */
    public void reset() {
        show();
        fallSpeed = START_FALL_SPEED;
        getActions().clear();
        AnimateIdle();
        setFalling(false);
        setDx(0);
        setDy(0);
    }

    /**
     * Width and height come from the first region only, so the array must hold at least one
     * region.
     */
    public void setCharacterRegions(TextureRegion[] regions) {
        setRegions(regions);

        TextureRegion region = regions[0];
        setWidth(region.getRegionWidth());
        setHeight(region.getRegionHeight());
    }

    /**
     * Sets a velocity that reaches (x, y) in hangTime seconds and returns its speed. Points above
     * the center take 0.3 s, points level or below take 0.15 s, so downward moves are twice as
     * fast. Example: 60 units up gives dy = 60 / 0.3 = 200. A point exactly on the center gives
     * no velocity.
     */
    public double hangTo(float x, float y) {
        float dx = x - getCenterX();
        float dy = y - getCenterY();

        if (dy > 0) {
            hangTime = HANG_TIME;
        } else {
            hangTime = HANG_TIME / 2;
        }

        dx /= hangTime;
        dy /= hangTime;

        double mod = Math.sqrt(dx * dx + dy * dy);
        // Raises short moves to MIN_SPEED while keeping their direction. Example: a point 12 units
        // above needs 12 / 0.3 = 40, so k = 2.5 and dy becomes 100. The mod > 0 test keeps a zero
        // vector from dividing by zero.
        if (mod > 0 && mod < MIN_SPEED) {
            float k = (float) (MIN_SPEED / mod);
            dx = dx * k;
            dy = dy * k;
        }

        // An upward hang clears falling, so gravity stops acting during the hang. A downward hang
        // leaves the flag as it was.
        if (dy > 0) {
            setFalling(false);

            AnimateDrag();
        } else {
            AnimateFall();
        }

        setDx(dx);
        setDy(dy);
        // Faces the sprite right when moving right.
        setMirrorX(dx > 0);

        dragHang = true;

        return Math.sqrt(dx * dx + dy * dy);
    }

    public void simpleJump() {
        setDx(0f);
        setDy(MAX_SPEED);
        hangJump();
    }

    /**
     * new_speed stays 0 when the speed is already within [MIN_SPEED, MAX_SPEED], and then the
     * velocity is left as is. Example: dx = 600, dy = 800 gives mod 1000 and k = 0.5, so the
     * velocity becomes (300, 400).
     */
    public void hangJump() {
        setFalling(true);

        double mod = Math.sqrt(getDx() * getDx() + getDy() * getDy());
        float new_speed = 0;

        if (mod > MAX_SPEED)
            new_speed = MAX_SPEED;
        else if (mod < MIN_SPEED)
            new_speed = MIN_SPEED;

        if (new_speed != 0 && mod > 0) {
            float k = (float) (new_speed / mod);
            setDx(getDx() * k);
            setDy(getDy() * k);
        }

        // A downward jump is turned upward and made 10% faster. Example: dy = -200 becomes 220.
        // This happens after clamping, so the result can go above MAX_SPEED.
        if (getDy() < 0)
            setDy(-getDy() * 1.1f);

        AnimateJump();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The timer is reset only when it fires, so a second hangTo during a hang keeps the time
        // already counted.
        if (dragHang) {
            currentHangTime += delta;
            if (currentHangTime >= hangTime) {
                currentHangTime = 0;

                hangJump();
                dragHang = false;
                playerGroup.hideHang();
            }
        }

        if (isFalling()) {
            float dy = getDy();
            // Simple per-frame integration. Example: a jump at 500 with fallSpeed 550 loses 550
            // each second and reaches its peak after about 0.91 s.
            dy -= fallSpeed * delta;
            setDy(dy);

            // The fall animation starts once, when falling begins; it loops until another
            // animation clears it.
            if (dy < 0 && !hasActions())
                AnimateFall();
        }

        // Moves with the velocity after gravity has been applied for this frame.
        moveBy(getDx() * delta, getDy() * delta);
    }

    /**
     * Acts only on a downward velocity and returns whether it bounced. The speed is reflected at
     * 1.5 times its size, with MIN_SPEED as a floor. Example: dy = -50 gives 75, which is raised
     * to 100.
     */
    public boolean springUp() {
        boolean result;
        if (getDy() >= 0) {
            result = false;
        } else {
            float dy = -getDy() * 1.5f;
            if (dy < MIN_SPEED)
                dy = MIN_SPEED;
            setDy(dy);
            AnimateJump();
            result = true;
        }

        return result;
    }

    /**
     * Reads the fields directly, so it matches the last setDx or setDy.
     */
    public double getSpeed() {
        return Math.sqrt(dx * dx + dy * dy);
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public boolean isMove() {
        return getDx() != 0 || getDy() != 0;
    }

    public void stop() {
        setDx(0);
        setDy(0);
    }

    public boolean isFalling() {
        return falling;
    }

    public void setFalling(boolean falling) {
        this.falling = falling;
    }

    public float getFallSpeed() {
        return fallSpeed;
    }

    public void setFallSpeed(float speed) {
        fallSpeed = speed;
    }

    /**
     * Adds to the start speed, not to the current one, so repeated calls do not add up.
     */
    public void fallSpeedUp(float speedUpdate) {
        setFallSpeed(START_FALL_SPEED + speedUpdate);
    }
}
