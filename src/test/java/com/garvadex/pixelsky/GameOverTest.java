package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixelsky.host.GameDriver;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The result window counts up the score, the stars and the new best with NEW; best and
 * attempts are saved, the score reaches the leaderboard, three stars unlock their achievement, and
 * Play starts a new run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	/**
	 * Runs before each test so the games service holds only the scores and unlocks this run
	 * submits.
	 */
	@Before
	public void resetGames() {
		Leaderboards.reset();
		Achievements.reset();
	}

	@Test
	public void resultCountsUpIsSavedAndSubmitted() {
		GameDriver driver = GameDriver.start();
		// Declared outside the try because it is checked again after the first driver has paused,
		// against a second launcher.
		int score;
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// Records signs in to the games stand-in, which takes scores only then.
			driver.tap("recordButton");
			driver.runUntil(() -> driver.getActivity().isSignedInGPGS(), 2);
			driver.tap("playButton");
			driver.runUntil(() -> driver.getUI().isGame(), 2);
			driver.dragLogical(80, 60, 80, 30);
			// Stars lie on platforms from 15 points up; three points make the score a new best even
			// when the jump scores none.
			for (int i = 0; i < 3; i++) {
				driver.getUI().addStar();
				driver.getUI().updateScore(0);
			}
			driver.runUntil(() -> driver.visibleScreens().contains("GameOverUIGroup"), 20);
			score = driver.getUI().getScore();
			String shown = String.format(Locale.ROOT, "%05d", score);
			// Score and best, both still counting up.
			List<String> texts = driver.visibleTexts();
			// Zero-padded five-digit strings sort like their numbers ("00003" < "00005"), so this
			// holds while the count is still below the final score.
			assertTrue(texts.get(0).compareTo(shown) < 0);
			assertEquals("00000", texts.get(1));
			// The NEW label appears once the counting ends, so both texts are final after this
			// wait.
			driver.runUntil(() -> isShown(driver, "new_label"), 5);
			assertEquals(Arrays.asList(shown, shown), driver.visibleTexts().subList(0, 2));
			assertEquals(3, Collections.frequency(driver.visibleButtons(), "star"));
			assertEquals(score, Leaderboards.getBestScore("LEADERBOARD_ID_PLACEHOLDER", Leaderboards.PLAYER_NAME));
			assertTrue(Achievements.isUnlocked("ACHIEVEMENT_THREE_STARS_PLACEHOLDER"));
			// The buttons slide in after a second; a new best brings the service share button
			// beside the window's own.
			driver.runFor(1.3f);
			assertEquals(2, Collections.frequency(driver.visibleButtons(), "socialButton"));
			driver.tap("playButton");
			driver.runUntil(() -> driver.visibleTexts().containsAll(Arrays.asList("0", "Attempt 2")), 2);
		}
		finally {
			// Pausing saves the progress file that the second launcher reads, so it must come
			// before the second start.
			driver.pause();
		}
		// A new launcher loads the progress file as its game is created.
		GameDriver second = GameDriver.start();
		try {
			// Settings now holds what the second launcher loaded, not what the first one left in
			// memory.
			assertEquals(score, Settings.getBestScore());
			assertEquals(2, Settings.getAttempts());
		}
		finally {
			second.pause();
		}
	}

	private static boolean isShown(GameDriver driver, String region) {
		return isShown(driver.getUI(), driver.getStage().getResources().getRegion(region));
	}

	/**
	 * An invisible group hides all its children, so the search stops there. A region matches only
	 * when it is the same object the resources hand out.
	 */
	private static boolean isShown(Actor actor, Object region) {
		if (!actor.isVisible())
			return false;
		if (actor instanceof PStaticActor && ((PStaticActor) actor).getTextureRegion() == region)
			return true;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				if (isShown(child, region))
					return true;
		return false;
	}
}
