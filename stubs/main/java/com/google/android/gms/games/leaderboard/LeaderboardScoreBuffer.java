/* Stand-in for the Google Play games score buffer: the loaded entries of this process's leaderboard,
 * best first. */
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one load; once closed it holds none, as a released buffer does.
 */
public class LeaderboardScoreBuffer {
	private List<LeaderboardScore> scores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		this.scores = scores;
	}

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int position) {
		return scores.get(position);
	}

	public void close() {
		scores = new ArrayList<LeaderboardScore>();
	}
}
