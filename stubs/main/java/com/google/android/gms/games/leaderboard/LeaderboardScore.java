/* Stand-in for a Google Play games leaderboard entry: one player's best score, as this process's
 * leaderboard keeps it. */
package com.google.android.gms.games.leaderboard;

/**
 * One player's entry in a loaded leaderboard.
 */
public class LeaderboardScore {
	private final String displayName;
	private final long rawScore;

	LeaderboardScore(String displayName, long rawScore) {
		this.displayName = displayName;
		this.rawScore = rawScore;
	}

	public String getScoreHolderDisplayName() {
		return displayName;
	}

	public long getRawScore() {
		return rawScore;
	}
}
