package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * On the game over of a fresh profile the first gift is due; its button opens the gift
 * screen, and tapping the gift adds 100 to 120 coins, counts the gift, shows the next-gift
 * countdown and brings the shop, play and rate buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	@Test
	public void firstGiftAddsCoinsAndShowsNextGiftCountdown() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// A new best would offer the share button before the gift.
			Settings.setBestScore(50);
			driver.tap("playButton");
			driver.runUntil(() -> driver.getUI().isGame(), 2);
			driver.dragLogical(80, 60, 80, 30);
			// The gift button is among game over's buttons for a fresh profile.
			driver.runUntil(() -> driver.visibleButtons().contains("giftButton"), 20);
			// The buttons slide in after a second.
			driver.runFor(1.3f);
			driver.tap("giftButton");
			driver.runUntil(() -> driver.visibleScreens().contains("GiftGroup"), 2);
			// The gift button rises for 0.2 s and opens the gift while it still drops in, for 0.45 s.
			driver.runFor(0.25f);
			driver.tap("openGiftButton");
			int coins = Settings.getCoins();
			// The profile starts with no coins, so the balance is the gift alone: 100, 110 or 120.
			assertTrue("gift of " + coins, coins >= 100 && coins <= 120 && coins % 10 == 0);
			// Once landed, the opened gift takes no second tap.
			driver.runFor(0.5f);
			driver.tap("openGiftButton");
			assertEquals(coins, Settings.getCoins());
			assertEquals(1, Settings.getGiftsCount());
			// The coin text shows the new balance, and the next gift is due five seconds later.
			driver.runUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("@ " + coins, "NEXT GIFT IN 0:05")), 2);
			driver.runUntil(() -> driver.visibleButtons().containsAll(Arrays.asList("shopButton", "playButton", "rateButton")), 2);
		}
		finally {
			driver.pause();
		}
	}
}
