/*
 * Draws repeated copies of one texture along the straight line from point1 to point2, and starts
 * hidden. Both points must be set, usually with setPoints, before the chain is drawn, since draw
 * reads them on every frame. The setters keep the given vectors themselves, so later changes to
 * those vectors move the chain without another call.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PStaticActor;

public class Chain extends PStaticActor
{
    private Vector2 point1;
    private Vector2 point2;

    public Chain(TextureRegion region)
    {
        super(region);
        hide();
    }

    public void setPoints(Vector2 point1, Vector2 point2)
    {
        setPoint1(point1);
        setPoint2(point2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        float w = PConverter.toScreenX(getTextureRegion().getRegionWidth());
        float h = PConverter.toScreenY(getTextureRegion().getRegionHeight());

        // The copy lets sub work without changing point2.
        Vector2 v = new Vector2(getPoint2());

        // Copies are spaced by the region's width plus its height; for example, a distance of 100
        // with a 6 by 4 region gives 10 steps, each one tenth of the screen offset between the
        // points.
        float steps = v.sub(getPoint1()).len() / (getTextureRegion().getRegionWidth()
                + getTextureRegion().getRegionHeight());

        float dx = PConverter.toScreenX(getPoint2().x - getPoint1().x) / steps;
        float dy = PConverter.toScreenY(getPoint2().y - getPoint1().y) / steps;

        // Subtracting half the size centres the first copy on point1.
        float startX = PConverter.toScreenX(getPoint1().x) - w / 2f;
        float startY = PConverter.toScreenY(getPoint1().y) - h / 2f;

        // Draws the whole part of steps plus one copies, starting on point1; with 10 steps the
        // eleventh lands on point2, while with 10.5 the last one stops 10/10.5 of the way there.
        for (int i = 0; i <= steps; i++)
        {
            batch.draw(getTextureRegion(), startX + i * dx, startY + i * dy, w, h);
        }
    }

    public Vector2 getPoint1()
    {
        return point1;
    }

    public void setPoint1(Vector2 point1)
    {
        this.point1 = point1;
    }

    public Vector2 getPoint2()
    {
        return point2;
    }

    public void setPoint2(Vector2 point2)
    {
        this.point2 = point2;
    }
}
