package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * AndroidLauncher starts, the intro passes and the main menu shows the saved coins.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainMenuShowsSavedCoins() {
		// The game is created only once the driver gives the view its surface, so setup alone
		// leaves the progress file unread.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		// GdxGame.create loads the progress file once the surface comes, so the coins are saved
		// before; Load first drops a profile left in memory by an earlier test (no file yet).
		Settings.Load(Constants.fileKey);
		Settings.setCoins(137);
		Settings.Save(Constants.fileKey);
		// Creates the game now, after the file has been written.
		GameDriver driver = new GameDriver(controller);
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			assertEquals(Arrays.asList("MainMenuUIGroup"), driver.visibleScreens());
			assertTrue(driver.visibleButtons().contains("playButton"));
			// 137 on the menu shows the game read the file rather than starting fresh.
			assertTrue(driver.visibleTexts().contains("137"));
		}
		finally {
			driver.pause();
		}
	}
}
