package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.games.achievement.Achievements;
import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelsky.ui.ShopButton;
import com.garvadex.pixelsky.ui.ShopGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The shop from the menu; swipes turn the page, a locked character asks "Unlock?", No
 * closes, Yes takes 100 coins, unlocks, selects, saves and advances the flyer achievements; with
 * too few coins the counter blinks and nothing is asked; a tap selects an unlocked character; Back
 * returns to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void resetAchievements() {
		// Incremented steps are kept statically, so they would carry over from earlier tests.
		Achievements.reset();
	}

	@Test
	public void swipeUnlockSelectAndBack() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// The flyer achievements advance only when signed in: Records signs in first.
			driver.tap("recordButton");
			driver.runUntil(() -> driver.getActivity().isSignedInGPGS(), 5);
			// Coins for one character take many runs to collect.
			Settings.setCoins(150);
			driver.tap("shopButton");
			ShopGroup shopUI = driver.shownScreen(ShopGroup.class);

			// 40 units leftwards (120 px) below the grid turn one page: characters 3 to 11 show.
			driver.dragLogical(100, 25, 60, 25);
			// Slot 0 of the second page holds character 3.
			tapSlot(driver, shopUI.getShopButton(0));
			assertTrue(driver.visibleTexts().contains("Unlock?"));
			driver.tap("noDialogButton");
			assertFalse(driver.visibleTexts().contains("Unlock?"));
			tapSlot(driver, shopUI.getShopButton(0));
			driver.tap("yesDialogButton");
			assertFalse(driver.visibleTexts().contains("Unlock?"));
			// Read back what was written to the progress file.
			Settings.Load(Constants.fileKey);
			// 150 less the 100 the unlock costs, which leaves too few for a second unlock.
			assertEquals(50, Settings.getCoins());
			assertTrue(Settings.getUnlockedCharacterIndexes().contains(3));
			assertEquals(3, Settings.getSelectedCharacter());
			// One unlock advances each of the three flyer achievements by one step.
			assertEquals(1, Achievements.getIncrementedSteps("ACHIEVEMENT_FIVE_FLYERS_PLACEHOLDER"));
			assertEquals(1, Achievements.getIncrementedSteps("ACHIEVEMENT_TEN_FLYERS_PLACEHOLDER"));
			assertEquals(1, Achievements.getIncrementedSteps("ACHIEVEMENT_ARMY_OF_FLYERS_PLACEHOLDER"));

			// With 50 coins the next locked character asks nothing and the counter blinks.
			assertTrue(driver.visibleTexts().contains("50"));
			tapSlot(driver, shopUI.getShopButton(1));
			assertFalse(driver.visibleTexts().contains("Unlock?"));
			// The blink hides the counter, so 50 is missing from the visible texts right after the
			// tap.
			assertFalse(driver.visibleTexts().contains("50"));

			// Back on the first page a tap selects the unlocked first character.
			driver.dragLogical(60, 25, 100, 25);
			tapSlot(driver, shopUI.getShopButton(0));
			// Selecting an unlocked character changes Settings in memory, with no dialog in
			// between.
			assertEquals(0, Settings.getSelectedCharacter());

			driver.back();
			// Back from the shop leaves only the main menu once its transition has ended.
			driver.runUntil(() -> Arrays.asList("MainMenuUIGroup").equals(driver.visibleScreens()), 5);
		}
		finally {
			driver.pause();
		}
	}

	private static void tapSlot(GameDriver driver, ShopButton button) {
		// Slots are found by index, not by name, so the centre of the slot in stage units is
		// tapped.
		Vector2 center = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		driver.tapLogical(center.x, center.y);
	}
}
