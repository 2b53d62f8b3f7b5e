package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.LifecycleListener;
import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Back goes back one screen from shop, settings, gift and game over; in a run it pauses
 * and asks "To menu?"; on the menu it asks "Exit?" and Yes exits, saving and disposing libGDX.
 */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	@Test
	public void backStepsBackPausesRunsAndExits() {
		GameDriver driver = GameDriver.start();
		try {
			// The main menu appears only after loading, so this first wait has the largest limit.
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// Shop and settings are each opened and closed with back, ending on the main menu
			// alone.
			for (String screen : new String[] {"shopButton", "settingsButton"}) {
				driver.tap(screen);
				driver.runUntil(() -> !driver.getUI().isMainMenu(), 5);
				driver.back();
				driver.runUntil(() -> driver.visibleScreens().equals(Arrays.asList("MainMenuUIGroup")), 5);
			}

			driver.tap("playButton");
			// Lets the run start before back is pressed.
			driver.runFor(0.5f);
			driver.back();
			// One frame lets the dialog appear before its text is checked.
			driver.frame();
			assertTrue(driver.visibleTexts().contains("To menu?"));
			driver.tap("yesDialogButton");
			driver.runUntil(() -> driver.visibleScreens().equals(Arrays.asList("MainMenuUIGroup")), 5);

			// A best above what one throw climbs makes the game over offer the due first gift.
			Settings.setBestScore(100);
			driver.tap("playButton");
			driver.runFor(0.5f);
			// Dragging down from y 120 to 60 throws the player; the wait checks that it has left
			// its start height of 32.
			driver.dragLogical(80, 120, 80, 60);
			driver.runUntil(() -> playerY(driver) != 32, 5);
			driver.back();
			driver.frame();
			// While the dialog is open, the player must not move.
			float pausedY = playerY(driver);
			driver.runFor(0.3f);
			assertEquals(pausedY, playerY(driver), 0);
			// No closes the dialog and the run carries on until the player moves again.
			driver.tap("noDialogButton");
			driver.runUntil(() -> playerY(driver) != pausedY, 5);
			assertFalse(driver.visibleTexts().contains("To menu?"));

			// The run ends by falling, and game over brings up its gift button.
			driver.runUntil(() -> driver.visibleButtons().contains("giftButton"), 10);
			driver.runFor(1.5f);
			driver.tap("giftButton");
			driver.runUntil(() -> driver.visibleScreens().contains("GiftGroup"), 5);
			driver.back();
			driver.runUntil(() -> driver.visibleScreens().equals(Arrays.asList("GameOverUIGroup")), 5);
			driver.back();
			driver.runUntil(() -> driver.visibleScreens().equals(Arrays.asList("MainMenuUIGroup")), 5);

			driver.back();
			driver.frame();
			assertTrue(driver.visibleTexts().contains("Exit?"));
			driver.tap("noDialogButton");
			// No closes the dialog at once, without another frame.
			assertFalse(driver.visibleTexts().contains("Exit?"));
			// GdxGame keeps the empty dispose of ApplicationAdapter; libGDX's dispose on destroy is
			// seen by its lifecycle listeners.
			AtomicBoolean disposed = new AtomicBoolean();
			driver.getActivity().addLifecycleListener(new LifecycleListener() {
				public void pause() {
				}

				public void resume() {
				}

				public void dispose() {
					disposed.set(true);
				}
			});
			// A change not saved yet, so that the save on exit shows in the file.
			Settings.setCoins(77);
			driver.back();
			driver.frame();
			driver.tap("yesDialogButton");
			driver.runUntil(() -> driver.getActivity().isDestroyed(), 5);
			assertTrue(disposed.get());
			// Loading from the file shows that 77 was written on exit.
			Settings.Load(Constants.fileKey);
			assertEquals(77, Settings.getCoins());
		}
		finally {
			// Runs even when an assertion fails.
			driver.pause();
		}
	}

	private static float playerY(GameDriver driver) {
		return driver.getStage().getPlayerGroup().getPlayerActor().getY();
	}
}
