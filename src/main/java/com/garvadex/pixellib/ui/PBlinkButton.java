package com.garvadex.pixellib.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Button that alternates its region and its blink region while blinking; it blinks until
 * setIsBlink(false) is called.
 */
public class PBlinkButton extends PButton {

	/**
	 * Seconds each of the two regions stays shown.
	 */
	private static final float BLINK_TIME = 0.5f;
	
	private TextureRegion blinkRegion;
	/**
	 * Blinking starts as soon as the button is built.
	 */
	private boolean isBlink = true;
	private float currentTime = 0;
	
	public PBlinkButton(TextureRegion region, TextureRegion blinkRegion, float x, float y) {
		super(region, x, y);
		this.blinkRegion = blinkRegion;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isBlink) {
			// Wraps over one full period, the normal region first and then the blink region.
			currentTime = (currentTime + delta) % (BLINK_TIME * 2);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// With BLINK_TIME 0.5, currentTime from 0 to 0.5 shows the normal region and from 0.5 to 1
		// the blink region.
		TextureRegion region = (isBlink && currentTime >= BLINK_TIME) ? blinkRegion : getTextureRegion();
		// Drawn here instead of through super.draw, so the blink region also moves down while
		// pushed.
		drawRegion(batch, region, getX(), isPush ? getY() - getPushOffset() : getY());
	}
	
	public boolean isBlink() {
		return isBlink;
	}
	
	/**
	 * Turn blinking on or off; either way the next blink period starts with the normal region.
	 */
	public void setIsBlink(boolean isBlink) {
		this.isBlink = isBlink;
		currentTime = 0;
	}

}
