/*
 * Draws its string twice, first in the shadow colour offset by shadowX and shadowY logic units,
 * then in the actor colour on top; setTextColors derives a darker shadow colour.
 */
package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Text drawn with a shadow
 *
 */
public class PShadowText extends PText {

	private Color shadowColor;
	private float shadowX = 1f;
	private float shadowY = -1f;
	
	public PShadowText(BitmapFont font, String text) {
		super(font, text);
	}
	
	public PShadowText(BitmapFont font, String text, float x, float y) {
		super(font, text, x, y);
	}
	
	public void setTextColors(Color color) {
		setColor(color);
		// Each channel drops by 0.5 with alpha kept, e.g. red 0.9 becomes 0.4.
		setShadowColor(new Color(color.r - .5f	, color.g - .5f, color.b - .5f, color.a));
	}
	
	public Color getShadowColor() {
		return shadowColor;
	}
	
	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}
	
	public float getShadowX() {
		return shadowX;
	}
	
	public void setShadowX(float shadowX) {
		this.shadowX = shadowX;
	}
	
	public float getShadowY() {
		return shadowY;
	}
	
	public void setShadowY(float shadowY) {
		this.shadowY = shadowY;
	}
	
	/**
	 *Draw the shadow first, offset by shadowX and shadowY, then the text on top
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Set on every draw because PText.setText sets the font's scale to 1 when measuring.
		getFont().getData().setScale(PConverter.getScreenScale());
		// With no shadow colour, the shadow uses the font's current colour.
		if(getShadowColor() != null) {
			getFont().setColor(getShadowColor());
		}
		getFont().draw(batch, getText(), PConverter.toScreenX(getX() + getShadowX()), PConverter.toScreenY(getTop() + getShadowY()));
		if(getColor() != null) {
			getFont().setColor(getColor());
		}
		getFont().draw(batch, getText(), PConverter.toScreenX(getX()), PConverter.toScreenY(getTop()));
	}

}
