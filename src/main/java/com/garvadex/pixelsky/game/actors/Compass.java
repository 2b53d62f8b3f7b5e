package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PStaticActor;

public class Compass extends PStaticActor
{
    private float angle = 0;

    public Compass(TextureRegion region)
    {
        super(region);
        hide();
    }

    public void setVector(Vector2 v)
    {
        // Adds 90 degrees to the vector's angle so the texture, which points up at zero rotation,
        // faces away from the vector: the drag, whose opposite is where the hook flies.
        setAngle(v.angle() + 90.f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        float w = PConverter.toScreenX(getWidth());
        float h = PConverter.toScreenY(getHeight());

        // Rotation is around the actor's center.
        batch.draw(getTextureRegion(), PConverter.toScreenX(getX()), PConverter.toScreenY(getY()),
                w / 2f, h / 2f, w, h, 1, 1, getAngle());
    }

    public float getAngle()
    {
        return angle;
    }

    public void setAngle(float angle)
    {
        this.angle = angle;
    }
}
