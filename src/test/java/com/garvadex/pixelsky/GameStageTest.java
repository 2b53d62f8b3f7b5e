package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;

import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;
import com.garvadex.pixelskyrelease.android.R;
import com.google.android.gms.games.achievement.Achievements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GameStage.UnlockGameAchievements: one medal for the score (bronze from 25, silver from 50, gold
 * from 100, which also advances the three flight achievements) and three stars for exactly 3.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStageTest {

	/**
	 * This order fixes the order of names in achievedBy's result, so the expected strings list
	 * them in this order.
	 */
	private static final int[] ACHIEVEMENTS = {R.string.achievement_bronze_medal, R.string.achievement_silver_medal,
			R.string.achievement_gold_medal, R.string.achievement_good_flight, R.string.achievement_super_flight,
			R.string.achievement_fantastic_flight, R.string.achievement_three_stars};

	private GameDriver driver;

	/**
	 * What the games service recorded for a finished run, by achievement name: unlocked ones, and
	 * incremented ones with their steps.
	 */
	private String achievedBy(int score, int stars) {
		// Cleared on every call so that each result shows only this call's unlocks.
		Achievements.reset();
		GameStats stats = new GameStats();
		stats.setScore(score);
		stats.setStars(stars);
		driver.getStage().UnlockGameAchievements(stats);
		AndroidLauncher activity = driver.getActivity();
		String achieved = "";
		for (int id : ACHIEVEMENTS) {
			// For example, achievement_bronze_medal gives "bronze_medal".
			String name = activity.getResources().getResourceEntryName(id).replace("achievement_", "");
			if (Achievements.isUnlocked(activity.getString(id)))
				achieved += " " + name;
			// Incremented achievements appear with their steps, for example "good_flight+1".
			if (Achievements.getIncrementedSteps(activity.getString(id)) > 0)
				achieved += " " + name + "+" + Achievements.getIncrementedSteps(activity.getString(id));
		}
		// Drops the leading space. When nothing is recorded, the result is "".
		return achieved.trim();
	}

	@Test
	public void scoreAndStarsUnlockTheirAchievements() {
		driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// Achievements go to the games service only once signed in, as Records first does.
			driver.getActivity().loginGPGS();
			driver.runUntil(driver.getActivity()::isSignedInGPGS, 5);
			assertEquals("", achievedBy(24, 2));
			assertEquals("bronze_medal three_stars", achievedBy(25, 3));
			// Four stars unlock nothing, because three_stars needs exactly 3.
			assertEquals("bronze_medal", achievedBy(49, 4));
			// A score of 50 gives silver alone, not bronze as well: one medal per score.
			assertEquals("silver_medal", achievedBy(50, 0));
			assertEquals("silver_medal", achievedBy(99, 2));
			assertEquals("gold_medal good_flight+1 super_flight+1 fantastic_flight+1", achievedBy(100, 0));
		}
		finally {
			driver.pause();
		}
	}
}
