package com.garvadex.pixelsky;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvadex.pixelsky.game.BlockGroup;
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

			// At the top of each jump, takes the lowest block whose top is above the player's
			// middle, lets the player fall until it is 60 below that block (from there the pull
			// carries the player on through it) and drags away from it, so the hook flies into the
			// block as near above the player as leaves a tile to spare.
			for (int i = 0; i < 30 && driver.getStage().getScore() < 8 && driver.getUI().isGame(); i++) {
				driver.runUntil(() -> !thrown.isVisible() && player.getDy() <= 0, 2);
				Actor next = null;
				for (Actor actor : driver.getStage().getActors())
					if (actor instanceof BlockGroup)
						for (Actor block : ((BlockGroup) actor).getChildren())
							if (block.getTop() > player.getCenterY() && (next == null || block.getY() < next.getY()))
								next = block;
				assertNotNull("no platform above the player at score " + driver.getStage().getScore(), next);
				Actor target = next;
				driver.runUntil(() -> target.getY() - player.getCenterY() >= 60 || player.getBottom() < 20, 2);
				// The drag takes 0.1 s, in which the player moves on.
				float x = MathUtils.clamp(player.getCenterX(), next.getX() + 16, next.getRight() - 16);
				Vector2 drag = player.getCenter().add(player.getDx() * 0.1f, player.getDy() * 0.1f)
						.sub(x, next.getY() + next.getHeight() / 2).nor().scl(30);
				driver.dragLogical(80, 120, 80 + drag.x, 120 + drag.y);
			}
			assertTrue(driver.describeScreen(), driver.getStage().getScore() >= 8);
		}
		finally {
			driver.pause();
		}
	}
}
