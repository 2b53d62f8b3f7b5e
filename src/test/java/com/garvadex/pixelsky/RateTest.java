package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rate on the menu opens rate_url in a browser intent and marks the game rated; a new
 * AndroidLauncher reads the mark back from the progress file.
 */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

	@Test
	public void rateOpensStorePageAndIsSaved() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// The tap starts the browser intent straight away, so it is already queued.
			driver.tap("rateButton");
			Intent rate = shadowOf(driver.getActivity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			assertEquals("market://details?id=com.garvadex.pixelskyrelease.android", rate.getDataString());
		}
		finally {
			// The store page covers the game, which pauses it.
			driver.pause();
		}
		GameDriver next = GameDriver.start();
		try {
			next.runUntil(() -> next.getUI() != null && next.getUI().isMainMenu(), 30);
			// Read back from the progress file that the pause saved.
			assertTrue(Settings.isRated());
		}
		finally {
			next.pause();
		}
	}
}
