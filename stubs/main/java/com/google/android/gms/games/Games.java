/* Stand-in for the Google Play games services entry point: names this process's leaderboard and
 * achievement services. */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * The games services, reached as Games.Leaderboards and Games.Achievements.
 */
public final class Games {
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();

	private Games() {
	}
}
