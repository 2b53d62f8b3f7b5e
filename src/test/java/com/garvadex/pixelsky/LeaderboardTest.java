/*
 * Drives the launcher to the main menu and checks what the Records and Achievements taps start.
 * The first Records tap only signs in. Once signed in, each tap starts an activity for result, and
 * the shadow activity records it.
 */
package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Records on the menu signs in to the games stand-in the first time, then opens the
 * leaderboard screen for leaderboard_pixel_sky; Achievements opens the achievements screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	@Test
	public void recordsSignsInThenOpensLeaderboardAndAchievements() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// The shadow queues activities started for result, and each
			// getNextStartedActivityForResult call takes the next one off the queue.
			ShadowActivity activity = shadowOf(driver.getActivity());

			driver.tap("recordButton");
			driver.runUntil(() -> driver.getActivity().isSignedInGPGS(), 5);
			// Null shows that the sign-in tap started no screen of its own.
			assertNull(activity.getNextStartedActivityForResult());

			driver.tap("recordButton");
			ShadowActivity.IntentForResult leaderboard = activity.getNextStartedActivityForResult();
			assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARD, leaderboard.intent.getAction());
			assertEquals("LEADERBOARD_ID_PLACEHOLDER", leaderboard.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));

			// The leaderboard intent has already been taken off the queue, so the next entry is
			// the achievements screen's.
			driver.tap("archievementButton");
			assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, activity.getNextStartedActivityForResult().intent.getAction());
		}
		finally {
			driver.pause();
		}
	}
}
