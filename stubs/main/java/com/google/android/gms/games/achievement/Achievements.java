/* Stand-in for Google Play games services achievements: this process records which achievements
 * were unlocked and how many steps each was incremented by. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The achievement service. What it records lives for the whole process (tests call {@link #reset()}).
 */
public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private static final Set<String> unlocked = new HashSet<String>();
	private static final Map<String, Integer> steps = new HashMap<String, Integer>();

	public void unlock(GoogleApiClient client, String id) {
		synchronized (Achievements.class) {
			unlocked.add(id);
		}
	}

	/**
	 * Adds the steps to the achievement's count; the stand-in knows no step totals, so it unlocks
	 * nothing by itself.
	 */
	public void increment(GoogleApiClient client, String id, int numSteps) {
		synchronized (Achievements.class) {
			Integer done = steps.get(id);
			steps.put(id, (done == null ? 0 : done) + numSteps);
		}
	}

	/**
	 * The intent of the achievements screen.
	 */
	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public static synchronized boolean isUnlocked(String id) {
		return unlocked.contains(id);
	}

	/**
	 * The steps the achievement was incremented by in all, 0 when never.
	 */
	public static synchronized int getIncrementedSteps(String id) {
		Integer done = steps.get(id);
		return done == null ? 0 : done;
	}

	/**
	 * Forgets every unlock and increment.
	 */
	public static synchronized void reset() {
		unlocked.clear();
		steps.clear();
	}
}
