package com.garvadex.pixelsky;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HUD's help button shows the help pages, a drag throws nothing while they show, and
 * OK closes them so the next drag throws.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpBlocksThrowUntilOk() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			driver.tap("playButton");
			// Leaving the menu is enough, since a throw is what starts the run.
			driver.runUntil(() -> !driver.getUI().isMainMenu(), 2);

			driver.tap("helpButton");
			// The help pages show as soon as the button is tapped, with no wait.
			assertTrue(driver.visibleButtons().contains("closeHelpButton"));
			// The first throw would start the run and bring the player out.
			driver.dragLogical(80, 60, 80, 30);
			// The player stays hidden until the first throw.
			assertFalse(driver.getStage().getPlayerGroup().getPlayerActor().isVisible());

			// OK slides in for 0.4 s.
			driver.runFor(0.5f);
			driver.tap("closeHelpButton");
			driver.runUntil(() -> !driver.visibleButtons().contains("closeHelpButton"), 1);
			driver.dragLogical(80, 60, 80, 30);
			assertTrue(driver.getStage().getPlayerGroup().getPlayerActor().isVisible());
		}
		finally {
			driver.pause();
		}
	}
}
