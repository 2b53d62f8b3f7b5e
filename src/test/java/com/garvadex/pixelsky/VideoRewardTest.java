package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;

import com.garvadex.pixelsky.host.GameDriver;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the second game over, with even attempts, the video button is offered; a completed
 * video adds 20 coins.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRewardTest {

	@Before
	public void resetAds() {
		// The show count is static, so it is cleared before each test.
		UnityAds.reset();
	}

	@Test
	public void completedVideoAddsTwentyCoins() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// The earlier rules would pick share for a new best or the gift when one is due, and
			// attempts 2 make those of the second game over even.
			Settings.setBestScore(50);
			Settings.setGiftsCount(1);
			Settings.updateLastGiftDate();
			Settings.setAttempts(2);
			driver.tap("playButton");
			for (int run = 0; run < 2; run++) {
				driver.runUntil(() -> driver.getUI().isGame(), 2);
				// This throw ends the run within the 20 s waited for game over.
				driver.dragLogical(80, 60, 80, 30);
				driver.runUntil(() -> driver.visibleScreens().contains("GameOverUIGroup"), 20);
				// The buttons slide in after a second.
				driver.runFor(1.3f);
				if (run == 0)
					driver.tap("playButton");
			}
			driver.tap("vadsButton");
			// The coins arrive on a later frame, after the video completes.
			driver.runUntil(() -> Settings.getCoins() == 20, 2);
			assertEquals(1, UnityAds.getShowCount());
		}
		finally {
			driver.pause();
		}
	}
}
