/*
 * Draws the text twice with the same font: first a shadow copy in shadowColor, one unit right of
 * and one unit below the actor's position, then the main text at that position in the actor's
 * color, so the main text sits over its shadow. Overriding setColor keeps the shadow's alpha in
 * step with the text's alpha, so fading the text fades the shadow too.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PText;

public class AnimatedShadowText extends PText
{

    public Color getShadowColor()
    {
        return shadowColor;
    }

    public void setShadowColor(Color shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    private Color shadowColor = new Color();

    public AnimatedShadowText(BitmapFont font, String text)
    {
        super(font, text);
    }

    @Override
    public void setColor(Color color)
    {
        super.setColor(color);
        // Only alpha is copied; the shadow keeps its own red, green and blue.
        shadowColor.a = color.a;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The font scale is set from PConverter.getScreenScale() on every draw, before either
        // pass.
        getFont().getData().setScale(PConverter.getScreenScale());

        getFont().setColor(shadowColor);
        getFont().draw(batch, getText(), PConverter.toScreenX(getX() + 1f), PConverter.toScreenY(getTop() - 1f));

        // When the actor has no color, the font keeps shadowColor, so the main text is drawn in
        // the shadow's color.
        if (getColor() != null)
            getFont().setColor(getColor());

        getFont().draw(batch, getText(), PConverter.toScreenX(getX()), PConverter.toScreenY(getTop()));
    }
}
