package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garvadex.pixellib.PText;
import com.garvadex.pixelsky.game.ObjectsGroup;
import com.garvadex.pixelsky.game.actors.Hang;
import com.garvadex.pixelsky.game.actors.Player;
import com.garvadex.pixelsky.game.actors.RecordSignActor;
import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelskyrelease.android.R;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Other players' leaderboard scores stand as named signs on the platforms at those scores,
 * run after run, and the player passing through a sign swings it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsOnPlatformsTest {

	private GameDriver driver;
	private Player player;
	private Hang hang;
	/**
	 * -1 means Ann's sign has not swung yet.
	 */
	private int swungAtScore = -1;

	@Before
	public void setUp() {
		// Only the scores added in the test are on the leaderboard.
		Leaderboards.reset();
	}

	@Test
	public void leaderboardScoresStandAsSignsThatSwing() {
		String board = RuntimeEnvironment.getApplication().getString(R.string.leaderboard_pixel_sky);
		// Signs show names in upper case, so these scores are looked up as "ANN" and "BOB".
		Leaderboards.addScore(board, "Ann", 3);
		Leaderboards.addScore(board, "Bob", 5);
		driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// The best-score flag takes the place of a sign at the same score; a best of 50 keeps
			// it off the signs' platforms in the second run.
			Settings.setBestScore(50);
			driver.tap("playButton");
			driver.runUntil(() -> !driver.getUI().isMainMenu(), 2);
			player = (Player) driver.getStage().getPlayerGroup().getPlayerActor();
			for (Actor actor : driver.getStage().getPlayerGroup().getChildren())
				if (actor instanceof Hang)
					hang = (Hang) actor;

			climbUntil(this::annSwung);
			// The swing begins as the player passes the score-3 platform, where Ann's sign stands.
			assertEquals(3, swungAtScore);
			// Bob's 5 stands two platform rows of 96 above Ann's 3.
			assertEquals(2 * 96, sign("BOB").getY() - sign("ANN").getY(), 0.01f);

			// With no more throws the player falls; game over's buttons take taps after 1.2 s, and
			// Play starts the next run.
			driver.runUntil(() -> driver.visibleButtons().contains("playButton"), 5);
			driver.runFor(1.3f);
			driver.tap("playButton");
			driver.runUntil(() -> driver.getUI().isGame(), 2);
			// Signs are placed again on each run, not only the first.
			climbUntil(() -> sign("ANN") != null);
			assertNotNull("no sign for Ann in the second run", sign("ANN"));
		}
		finally {
			driver.pause();
		}
	}

	/**
	 * A swinging sign takes no touch until the swing ends; notes the score when Ann's starts.
	 */
	private boolean annSwung() {
		RecordSignActor ann = sign("ANN");
		// Notes only the first swing, so later frames keep that score.
		if (ann != null && !ann.isTouchable() && swungAtScore < 0)
			swungAtScore = driver.getStage().getScore();
		return swungAtScore >= 0;
	}

	private RecordSignActor sign(String name) {
		for (Actor actor : group(ObjectsGroup.class).getChildren())
			if (actor instanceof RecordSignActor)
				for (Actor label : ((RecordSignActor) actor).getChildren())
					if (label instanceof PText && ((PText) label).getText().equals(name))
						return (RecordSignActor) actor;
		return null;
	}

	private Group group(Class<? extends Group> type) {
		for (Actor actor : driver.getStage().getActors())
			if (type.isInstance(actor))
				return (Group) actor;
		return null;
	}

	/**
	 * Climbs platform by platform, throwing at the next platform at the top of each jump.
	 */
	private void climbUntil(BooleanSupplier done) {
		// At most 20 jumps. Stops as soon as done holds or the run has ended.
		for (int i = 0; i < 20 && !done.getAsBoolean() && driver.getUI().isGame(); i++) {
			// Checking done here too ends the wait without waiting for the next jump top.
			driver.runUntil(() -> done.getAsBoolean() || !hang.isVisible() && player.getDy() <= 0, 2);
			// Stops when no platform lies above to hook.
			if (done.getAsBoolean() || !driver.hookNextPlatform())
				return;
		}
	}
}
