package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Falling with 20 points and 50 coins shows EXTRA LIFE; the coin button takes 50 coins,
 * the 3-2-1 countdown runs and the player is back in play.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraLifeTest {

	@Test
	public void coinButtonBuysExtraLifeAfterCountdown() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// 50 coins and 20 points would take long runs to gather by play.
			Settings.setCoins(60);
			// With 60 coins, the 50-coin purchase leaves the 10 checked below.
			driver.tap("playButton");
			driver.runUntil(() -> driver.getUI().isGame(), 2);
			driver.dragLogical(80, 60, 80, 30);
			// Twenty calls reach the 20 points the offer needs.
			for (int i = 0; i < 20; i++)
				driver.getUI().updateScore(0);
			driver.runUntil(() -> driver.visibleScreens().contains("RecoverUIGroup"), 20);
			assertTrue(driver.visibleTexts().containsAll(Arrays.asList("EXTRA LIFE", "3.00")));
			assertTrue(driver.visibleButtons().containsAll(Arrays.asList("coinButton", "adsButton")));
			// The window slides in for 0.2 s before its buttons rest.
			driver.runFor(0.3f);
			driver.tap("coinButton");
			// The coins are taken at the tap, before the countdown starts.
			assertEquals(10, Settings.getCoins());
			for (String count : new String[] {"3", "2", "1"})
				driver.runUntil(() -> driver.visibleTexts().contains(count), 2);
			driver.runUntil(() -> !driver.visibleScreens().contains("RecoverUIGroup"), 2);
			// A top above 0 means the player is back on screen after the countdown.
			assertTrue(driver.getStage().getPlayerGroup().getPlayerActor().getTop() > 0);
			// Buying the life skips game over.
			assertFalse(driver.visibleScreens().contains("GameOverUIGroup"));
			assertEquals(1, Settings.getAttempts());
		}
		finally {
			driver.pause();
		}
	}
}
