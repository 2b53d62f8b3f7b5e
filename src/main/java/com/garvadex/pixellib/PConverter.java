package com.garvadex.pixellib;

import com.badlogic.gdx.Gdx;

/**
 *  Class for conversion between logic and screen coordinates
 *
 */
public class PConverter {
	
	/**
	 * All values start at 1, so before setBaseScreen logic and screen coordinates are the same.
	 */
	private static float screenScale = 1f;
	private static float logicWidth = 1f;
	private static float logicHeight = 1f;
	
	/**
	 * Set the logic screen size and derive the screen scale from it
	 */
	public static void setBaseScreen(float width, float height) {
		// Each axis is scaled separately and the smaller one is used so the logic area fits on
		// screen, for example 1280x720 over 640x480 gives min(2, 1.5) = 1.5.
		double dx = Gdx.graphics.getWidth() / width;
		double dy = Gdx.graphics.getHeight() / height;
		float sc = (float) Math.min(dx, dy);
		logicWidth = width;
		logicHeight = height;
		// A scale that is not positive, such as from a zero-pixel window, is ignored and the old
		// scale stays.
		if(sc > 0)
			setScreenScale(sc);
	}
	
	/**
	 * Get the screen scale
	 */
	public static float getScreenScale() {
		return screenScale;
	}
	
	/**
	 * Set the screen scale
	 */
	public static void setScreenScale(float value) {
		screenScale = value;
	}
	
	/**
	 * Transforme the X coordinates to screen
	 */
	public static float toScreenX(float x) {
		// Rounds to whole pixels, so 1.5 * 3 gives 5 (4.5 rounded up).
		return Math.round(getScreenScale() * x);
	}
	/**
	 * Transforme the Y coordinates to screen
	 */
	public static float toScreenY(float y) {
		return Math.round(getScreenScale() * y);
	} 
	/**
	 * Transforme the X coordinate to logic
	 */
	public static float toLogicX(float x) {
		return x / getScreenScale();
	}
	/**
	 * Transforme the Y coordinate to logic
	 */
	public static float toLogicY(float y) {
		return y / getScreenScale();
	}
	
	/**
	 * Get the logic width
	 */
	public static float getLogicWidth() {
		return logicWidth;
	}
	
	/**
	 * Get the logic height
	 */
	public static float getLogicHeight() {
		return logicHeight;
	}
	
	/**
	 * Transforme the Y input to screen
	 */
	public static float inputToScreenY(float y) {
		// Input y grows downwards from the top, so it is flipped against the window height.
		return Gdx.graphics.getHeight() - y;
	}
	/**
	 * Transforme the Xinput to screen
	 */
	public static float inputToScreenX(float x) {
		return x;
	}
	
	/**
	 * Transforme the Y input to logic
	 */
	public static float inputToLogicY(float y) {
		// The flip has to happen before dividing by the scale, because the window height is in
		// screen pixels.
		return toLogicY(inputToScreenY(y));
	}
	
	/**
	 * Transforme the X input to logic
	 */
	public static float inputToLogicX(float x) {
		return toLogicX(inputToScreenX(x));
	}
}
