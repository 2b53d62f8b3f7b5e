/*
 * A nine-patch sign with a text label and a pole on one side. setText measures the text at font
 * scale 1 and sizes the actor to hold the text, the patch borders and the pole. draw puts the pole
 * at the left edge when currentWall is Left and at the right edge otherwise. It shifts the patch
 * and the text right by the pole width only on the left side. The font is shared state: setText
 * resets its scale to 1 and draw sets it to the actor's X scale.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PNinePatchActor;

public class SignActor extends PNinePatchActor implements Pool.Poolable {

    private BitmapFont font;
    private TextureRegion poleRegion;
    private Wall currentWall;
    private String text;

    public SignActor(BitmapFont font, TextureRegion region, TextureRegion poleRegion, int left, int right, int top, int bottom) {
        super(region, left, right, top, bottom);
        setFont(font);
        this.poleRegion = poleRegion;
        // Only the X scale is set, because setScale is overridden below.
        setScale(PConverter.getScreenScale());
    }

    @Override
    public void reset() {

    }

    public BitmapFont getFont() {
        return font;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;

        if (font != null) {
            // The font scale is reset to 1 before measuring because draw leaves it at the actor's
            // scale. Without this, the size would depend on the last draw.
            font.getData().setScale(1);
            GlyphLayout bounds = new GlyphLayout(font, text);
            // The width holds the text, both side borders and the pole, less 2. The height holds
            // the text and the top and bottom borders, less 2.
            setWidth(bounds.width + patch.getLeftWidth() + patch.getRightWidth() + poleRegion.getRegionWidth() - 2);
            setHeight(bounds.height + patch.getTopHeight() + patch.getBottomHeight() - 2);
        }
    }

    public float getScale() {
        return getScaleX();
    }

    @Override
    public void setScale(float scale) {
        setScaleX(scale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float dx = 0;

        // A null wall takes the else branch, so the pole is drawn on the right.
        if (currentWall == Wall.Left) {
            batch.draw(poleRegion,
                    PConverter.toScreenX(getX()),
                    PConverter.toScreenY(getCenterY() - poleRegion.getRegionHeight() / 2),
                    PConverter.toScreenX(poleRegion.getRegionWidth()),
                    PConverter.toScreenY(poleRegion.getRegionHeight()));
            dx = poleRegion.getRegionWidth();
        } else {
            batch.draw(poleRegion,
                    PConverter.toScreenX(getRight() - poleRegion.getRegionWidth()),
                    PConverter.toScreenY(getCenterY() - poleRegion.getRegionHeight() / 2),
                    PConverter.toScreenX(poleRegion.getRegionWidth()),
                    PConverter.toScreenY(poleRegion.getRegionHeight()));
        }
        // The patch takes the width left over after the pole and starts after it only on the left
        // side, where dx is the pole width.
        patch.draw(batch, PConverter.toScreenX(getX() + dx), PConverter.toScreenY(getY()),
                PConverter.toScreenX(getWidth() - poleRegion.getRegionWidth()),
                PConverter.toScreenY(getHeight()));

        if (getColor() != null)
            font.setColor(getColor());

        font.getData().setScale(getScale());
        // The text starts inside the left border and hangs down from just under the top border,
        // because font.draw uses y as the top of the text.
        font.draw(batch, getText(), PConverter.toScreenX(getX() + patch.getLeftWidth() + dx - 1), PConverter.toScreenY(getTop() - patch.getTopHeight() + 1));
    }

    public Wall getCurrentWall() {
        return currentWall;
    }

    public void setCurrentWall(Wall currentWall) {
        this.currentWall = currentWall;
    }

    public enum Wall {
        Left, Right
    }
}
