package com.garvadex.pixellib.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PStaticActor;

/**
 * Actor drawn with its region that PUIProcessor can push; it is drawn lower while pushed and fires
 * PPushButtonEvent when a press is released on it.
 */
public class PButton extends PStaticActor {

	/**
	 * Logic units the button is drawn lower while pushed.
	 */
	private static final float PUSH_OFFSET = 1f;
	
	/**
	 * Set by PUIProcessor between press and release; subclasses that draw themselves read it.
	 */
	protected boolean isPush = false;
	
	/**
	 * The position is left for the caller to set.
	 */
	public PButton(TextureRegion region) {
		super(region);
	}
	
	public PButton(TextureRegion region, float x, float y) {
		super(region, x, y);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only the drawing moves; the bounds used for touches stay where they are.
		drawRegion(batch, getTextureRegion(), getX(), isPush ? getY() - getPushOffset() : getY());
	}
	
	/**
	 * Only drawing reads it. PUIProcessor sets it on a press and clears it on the release or on
	 * the next press.
	 */
	public void setPush(boolean push) {
		this.isPush = push;
	}
	
	/**
	 * Get how far the button is drawn lower while pushed
	 */
	public float getPushOffset() {
		// Subclasses that draw themselves move down by this same amount, so all buttons sink
		// alike.
		return PUSH_OFFSET;
	}

}
