package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Displays the Font in screen
 *
 */
public class PText extends PStaticActor {

	private BitmapFont font;
	private String text = "";
	
	public PText(BitmapFont font, String text) {
		setFont(font);
		setText(text);
		// Only the x scale is set; setScale below is overridden to leave the y scale alone.
		setScale(PConverter.getScreenScale());
	}
	
	public PText(BitmapFont font, String text, float x, float y) {
		setFont(font);
		setText(text);
		setX(x);
		setY(y);
		setScale(PConverter.getScreenScale());
	}
	
	
	public BitmapFont getFont() {
		return font;
	}
	
	public void setFont(BitmapFont font) {
		this.font = font;
	}
	
	/**
	 * Get the scale for the font
	 */
	public float getScale() {
		return getScaleX();
	}
	/**
	 * set the scale for the font
	 */
	@Override
	public void setScale(float scale) {
		setScaleX(scale);
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Sets the text and updates the size from the unscaled font bounds
	 */
	public void setText(String text) {
		// Nothing changes while the font is null or the text is the same, so the size stays as it
		// was. A null text throws when compared.
		if(font != null && !this.text.equals(text)) {
			this.text = text;
			// The size is measured at scale 1 so that width and height stay in logic units.
			font.getData().setScale(1);
			GlyphLayout bounds = new GlyphLayout(font, text);
			setWidth(bounds.width);
			setHeight(bounds.height);
		}
	}
	
	/**
	 * sets the text without updating the size
	 */
	public void setTextFast(String text) {
		// The stored size is not updated, so bounds and collision still use the old text.
		this.text = text;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(getColor() != null) {
			font.setColor(getColor());
		}
		// Only the x scale is used for the font, as a single uniform scale.
		font.getData().setScale(getScale());
		font.draw(batch, getText(), PConverter.toScreenX(getX()), PConverter.toScreenY(getTop()));
	}

}
