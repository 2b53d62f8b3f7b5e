/* Stand-in for the Google Play games leaderboard variant constants: the time spans and collections
 * a leaderboard can be loaded for. */
package com.google.android.gms.games.leaderboard;

/**
 * Which scores a load asks for.
 */
public interface LeaderboardVariant {
	int TIME_SPAN_DAILY = 0;
	int COLLECTION_SOCIAL = 1;
}
