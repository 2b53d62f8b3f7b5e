/* Stand-in for Google Play games services leaderboards: this process keeps the scores itself, each
 * player's best score per leaderboard id, and answers them best first. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The leaderboard service. Scores live for the whole process (tests call {@link #reset()}); every
 * score counts as today's and as a friend's, so the time span and collection of a load choose nothing.
 */
public class Leaderboards {
	/** Display name of the signed-in player, whose scores submitScore records. */
	public static final String PLAYER_NAME = "You";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	/** Leaderboard id to (player name to best score), players in the order they first scored. */
	private static final Map<String, Map<String, Long>> boards = new HashMap<String, Map<String, Long>>();

	/**
	 * The answer of {@link #loadPlayerCenteredScores}.
	 */
	public static class LoadScoresResult {
		private final LeaderboardScoreBuffer scores;

		private LoadScoresResult(LeaderboardScoreBuffer scores) {
			this.scores = scores;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	/**
	 * Answers, best first, up to maxResults entries of the leaderboard around the signed-in player's
	 * place (from the top when the player has no score there). An unknown leaderboard answers none.
	 */
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
			int timeSpan, int collection, int maxResults) {
		List<LeaderboardScore> ranked = new ArrayList<LeaderboardScore>();
		int playerPlace = -1;
		synchronized (Leaderboards.class) {
			Map<String, Long> board = boards.get(leaderboardId);
			if (board != null) {
				for (Map.Entry<String, Long> entry : board.entrySet()) {
					ranked.add(new LeaderboardScore(entry.getKey(), entry.getValue()));
				}
			}
		}
		// The sort is stable, so equal scores keep the order in which the players first scored.
		Collections.sort(ranked, new Comparator<LeaderboardScore>() {
			@Override
			public int compare(LeaderboardScore a, LeaderboardScore b) {
				return Long.compare(b.getRawScore(), a.getRawScore());
			}
		});
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).getScoreHolderDisplayName().equals(PLAYER_NAME)) {
				playerPlace = i;
			}
		}
		int from = Math.max(0, Math.min(playerPlace - maxResults / 2, ranked.size() - maxResults));
		int to = Math.min(ranked.size(), from + maxResults);
		List<LeaderboardScore> window = new ArrayList<LeaderboardScore>(ranked.subList(from, to));
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(new LeaderboardScoreBuffer(window)));
	}

	/**
	 * Records the score for the signed-in player; only a better score replaces the player's best.
	 */
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		addScore(leaderboardId, PLAYER_NAME, score);
	}

	/**
	 * The intent of the leaderboard screen; it carries the leaderboard id as {@link #EXTRA_LEADERBOARD_ID}.
	 */
	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		return intent;
	}

	/**
	 * Records a score of any player, as another player's submit would; keeps the player's best.
	 */
	public static synchronized void addScore(String leaderboardId, String playerName, long score) {
		Map<String, Long> board = boards.get(leaderboardId);
		if (board == null) {
			board = new LinkedHashMap<String, Long>();
			boards.put(leaderboardId, board);
		}
		Long best = board.get(playerName);
		if (best == null || score > best) {
			board.put(playerName, score);
		}
	}

	/**
	 * The player's best score on the leaderboard, or -1 when the player has none there.
	 */
	public static synchronized long getBestScore(String leaderboardId, String playerName) {
		Map<String, Long> board = boards.get(leaderboardId);
		Long best = board == null ? null : board.get(playerName);
		return best == null ? -1 : best;
	}

	/**
	 * Forgets every score.
	 */
	public static synchronized void reset() {
		boards.clear();
	}
}
