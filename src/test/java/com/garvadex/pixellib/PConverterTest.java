package com.garvadex.pixellib;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;

/**
 * PConverter: the scale that fits the logic screen in the window, rounding to pixels and input y
 * flipped against the window height.
 */
public class PConverterTest {

	private int windowWidth = 480;
	private int windowHeight = 720;

	/**
	 * The window size is all PConverter asks of Gdx.graphics.
	 */
	@Before
	public void setWindow() {
		// getWidth answers with windowWidth and every other call with windowHeight.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
				(proxy, method, args) -> method.getName().equals("getWidth") ? windowWidth : windowHeight);
	}

	@Test
	public void setBaseScreenKeepsTheSmallerPositiveScale() {
		PConverter.setBaseScreen(160, 360);
		// A 480 x 720 window over a 160 x 360 screen gives 3 across and 2 up, and the smaller, 2,
		// is kept.
		assertEquals(2f, PConverter.getScreenScale(), 0);
		PConverter.setBaseScreen(320, 240);
		// 320 x 240 gives 1.5 across and 3 up, so the scale is 1.5.
		assertEquals(1.5f, PConverter.getScreenScale(), 0);
		PConverter.setBaseScreen(-160, 240);
		// A negative base size leaves the previous scale in place.
		assertEquals(1.5f, PConverter.getScreenScale(), 0);
		// A zero-width window gives a scale of 0, which is not positive, so 1.5 stays.
		windowWidth = 0;
		PConverter.setBaseScreen(160, 240);
		assertEquals(1.5f, PConverter.getScreenScale(), 0);
	}

	@Test
	public void toScreenRoundsAndInputYIsFlipped() {
		PConverter.setScreenScale(1.5f);
		// 3 * 1.5 = 4.5 rounds to 5, and 0.9 * 1.5 = 1.35 rounds to 1.
		assertEquals(5f, PConverter.toScreenX(3), 0);
		assertEquals(1f, PConverter.toScreenY(0.9f), 0);
		PConverter.setBaseScreen(160, 240);
		// The scale is 3 now, from 480 / 160 and 720 / 240. Input y 0 at the top gives 240, and
		// 120 gives 240 - 40 = 200.
		assertEquals(240f, PConverter.inputToLogicY(0), 0);
		assertEquals(200f, PConverter.inputToLogicY(120), 0);
		assertEquals(0f, PConverter.inputToLogicY(720), 0);
	}
}
