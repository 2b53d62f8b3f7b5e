package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvadex.pixelsky.game.PlayerGroup;
import com.garvadex.pixelsky.game.actors.Chain;
import com.garvadex.pixelsky.game.actors.Compass;
import com.garvadex.pixelsky.game.actors.Hang;
import com.garvadex.pixelsky.game.actors.Player;
import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelsky.ui.GameUIGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Play shows the HUD; a drag under 10 units throws nothing, a longer one throws the hook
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
			// The player actor is created before the run starts. It only becomes visible with the
			// first throw.
			Player player = (Player) players.getPlayerActor();
			// |dx| + |dy| = 3 + 6 = 9: no throw, so the run has not started and the player is not out.
			driver.dragLogical(80, 60, 83, 54);
			assertFalse(player.isVisible());

			// While a drag aims, the compass and the chain show; back in the dead zone they hide.
			GameUIGroup hud = driver.shownScreen(GameUIGroup.class);
			// Raw screen coordinates. The move of (50, 100) lies well past the dead zone.
			float x = Gdx.graphics.getWidth() / 2f, y = Gdx.graphics.getHeight() * 0.75f;
			driver.touchDown(x, y);
			// A frame after each touch event lets the HUD handle it before the check.
			driver.frame();
			driver.touchMove(x + 50, y + 100);
			driver.frame();
			assertEquals(2, aimShown(hud));
			driver.touchMove(x, y);
			driver.frame();
			assertEquals(0, aimShown(hud));
			// Releasing at the start point is a zero drag, so nothing is thrown.
			driver.touchUp(x, y);
			driver.frame();

			// A drag down and to the right throws the hook up and to the left.
			driver.dragLogical(80, 60, 85, 30);
			Hang hang = null;
			for (Actor actor : players.getChildren())
				if (actor instanceof Hang)
					hang = (Hang) actor;
			// An effectively final copy so the lambda below can read it.
			Hang thrown = hang;
			assertTrue(player.isVisible());
			assertTrue(thrown.isVisible() && thrown.getDx() < 0 && thrown.getDy() > 0);

			// At the top of each jump the player throws at the next platform.
			for (int i = 0; i < 30 && driver.getStage().getScore() < 8 && driver.getUI().isGame(); i++) {
				// Waits until the hook is back and the player has reached the top of the jump (dy
				// <= 0).
				driver.runUntil(() -> !thrown.isVisible() && player.getDy() <= 0, 2);
				assertTrue("no platform above the player at score " + driver.getStage().getScore(), driver.hookNextPlatform());
			}
			assertTrue(driver.describeScreen(), driver.getStage().getScore() >= 8);
		}
		finally {
			driver.pause();
		}
	}

	/**
	 * How many of the HUD's compass and aim chain show.
	 */
	private static int aimShown(GameUIGroup hud) {
		int shown = 0;
		for (Actor actor : hud.getChildren())
			if ((actor instanceof Compass || actor instanceof Chain) && actor.isVisible())
				shown++;
		return shown;
	}
}
