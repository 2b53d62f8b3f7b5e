/*
 * Draws an arrow region above the actor's position at a distance of offset, with a trail of dot
 * regions below it. The origins passed to the batch are set so that rotation turns the arrow and
 * dots around the actor's point, and every size and position is converted to screen units first.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PStaticActor;

public class PlayerArrow extends PStaticActor {

    private float offset = 20;
    private TextureRegion pointRegion;

    public PlayerArrow(TextureRegion region, TextureRegion pointRegion) {
        super(region);
        this.pointRegion = pointRegion;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawRegion(batch, getTextureRegion(), getX(), getY());
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getOffset() {
        return offset;
    }

    @Override
    protected void drawRegion(Batch batch, TextureRegion region, float x, float y) {
        if (region != null) {
            float scale = PConverter.getScreenScale();
            float offset = this.offset * scale;
            float w = PConverter.toScreenX(getWidth());
            float h = PConverter.toScreenY(getHeight());

            float _x, _y;

            _x = PConverter.toScreenX(x);
            _y = PConverter.toScreenY(y);
            batch.setColor(getColor());
            // The origin (w / 2, -offset) is the actor's point relative to the arrow's corner, so
            // rotating swings the arrow around that point.
            batch.draw(region, _x - w / 2, _y + offset, w / 2, -offset, w, h, isMirrorX() ? -1 : 1, isMirrorY() ? -1 : 1, getRotation());

            w = PConverter.toScreenX(pointRegion.getRegionWidth());
            h = PConverter.toScreenY(pointRegion.getRegionHeight());
            // Dots sit every 7 units, starting at 17 and ending at offset + 7 or below. Example:
            // with offset 20 they sit at 17 and 24, and 31 is past 27.
            for (int i = 17; i <= this.offset + 7; i += 7) {
                batch.draw(pointRegion,
                        _x - w / 2,
                        _y + i * scale, w / 2, -i * scale,
                        w, h,
                        isMirrorX() ? -1 : 1,
                        isMirrorY() ? -1 : 1,
                        getRotation());
            }
        }
    }
}
