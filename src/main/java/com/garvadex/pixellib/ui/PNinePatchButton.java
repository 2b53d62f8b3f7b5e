package com.garvadex.pixellib.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PText;

/**
 * Button showing a text on a nine-patch sized around it.
 */
public class PNinePatchButton extends PButton {

	/**
	 * The patch is this many logic units wider and taller than the text.
	 */
	private static final float PADDING_X = 8;
	private static final float PADDING_Y = 9;
	
	private NinePatch patch;
	private PText textActor;
	
	public PNinePatchButton(String text, BitmapFont font, TextureRegion region, int left, int right, int top, int bottom) {
		super(region);
		// left, right, top and bottom are the patch edges in region pixels.
		patch = new NinePatch(region, left, right, top, bottom);
		// Scaled once, like PNinePatchActor, so the edges keep their size in logic units.
		patch.scale(PConverter.getScreenScale(), PConverter.getScreenScale());
		textActor = new PText(font, text);
		// The size is fixed from the text given here. For example, a 40 x 7 text gives a 48 x 16
		// button.
		setSize(textActor.getWidth() + PADDING_X, textActor.getHeight() + PADDING_Y);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float y = isPush ? getY() - getPushOffset() : getY();
		// The patch takes the button's colour; setTextColor colours only the text.
		batch.setColor(getColor());
		patch.draw(batch, PConverter.toScreenX(getX()), PConverter.toScreenY(y), PConverter.toScreenX(getWidth()), PConverter.toScreenY(getHeight()));
		// The text is centred on the patch and moves with it while pushed.
		textActor.setPosition(getX() + (getWidth() - textActor.getWidth()) / 2f, y + (getHeight() - textActor.getHeight()) / 2f);
		textActor.draw(batch, parentAlpha);
	}
	
	public void setTextColor(Color color) {
		textActor.setColor(color);
	}

}
