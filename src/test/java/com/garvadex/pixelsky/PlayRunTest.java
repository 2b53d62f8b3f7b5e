package com.garvadex.pixelsky;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvadex.pixelsky.game.PlayerGroup;
import com.garvadex.pixelsky.game.actors.Hang;
import com.garvadex.pixelsky.game.actors.Player;
import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 2: Play shows the HUD; a drag under 10 units throws nothing, a longer one throws the hook
 * opposite to the drag, and hooking platform after platform climbs on, new platforms coming and
 * the score rising.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRunTest {

	@Test
	public void dragThrowsHookOppositeAndClimbScores() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			driver.tap("playButton");
			// "Attempt N" comes half a second after the HUD.
			driver.runUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("0", "Attempt 1")), 2);

			PlayerGroup players = driver.getStage().getPlayerGroup();
			Player player = (Player) players.getPlayerActor();
			// |dx| + |dy| = 3 + 6 = 9: no throw, so the run has not started and the player is not out.
			driver.dragLogical(80, 60, 83, 54);
			assertFalse(player.isVisible());

			// A drag down and to the right throws the hook up and to the left.
			driver.dragLogical(80, 60, 85, 30);
			Hang hang = null;
			for (Actor actor : players.getChildren())
				if (actor instanceof Hang)
					hang = (Hang) actor;
			Hang thrown = hang;
			assertTrue(player.isVisible());
			assertTrue(thrown.isVisible() && thrown.getDx() < 0 && thrown.getDy() > 0);

			// At the top of each jump the player throws at the next platform.
			for (int i = 0; i < 30 && driver.getStage().getScore() < 8 && driver.getUI().isGame(); i++) {
				driver.runUntil(() -> !thrown.isVisible() && player.getDy() <= 0, 2);
				assertTrue("no platform above the player at score " + driver.getStage().getScore(), driver.hookNextPlatform());
			}
			assertTrue(driver.describeScreen(), driver.getStage().getScore() >= 8);
		}
		finally {
			driver.pause();
		}
	}
}
