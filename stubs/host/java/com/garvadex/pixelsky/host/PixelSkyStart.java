/*
 * Starts the game on the Robolectric host as a device would: builds AndroidLauncher, drives its
 * frames until the intro has passed and the main menu shows, and prints what the screen shows. A
 * JUnit class outside surefire's default includes, so plain "mvn -B test" leaves it out; run it
 * with: mvn -B test -Dtest=PixelSkyStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.garvadex.pixelsky.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixelSkyStart {

	@Test
	public void start() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			System.out.println("Pixel Sky, " + GameDriver.WIDTH + " x " + GameDriver.HEIGHT + " pixels\n" + driver.describeScreen());
		}
		finally {
			driver.pause();
		}
	}
}
