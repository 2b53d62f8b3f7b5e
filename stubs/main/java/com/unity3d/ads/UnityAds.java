/* Stand-in for Unity Ads: this process has no ad network, so the video is ready once initialized and
 * show() plays nothing; it reports start and then finish to the listener later, on the main looper,
 * finished COMPLETED unless a test set another finish state for the next show. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The video ad service. Its state lives for the whole process (tests call {@link #reset()}).
 */
public final class UnityAds {
	private static final String PLACEMENT_ID = "video";

	/**
	 * How a shown video ended.
	 */
	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	/**
	 * Why the service failed; the stand-in never fails, so it names no reason.
	 */
	public enum UnityAdsError {
	}

	private static IUnityAdsListener listener;
	private static boolean initialized = false;
	private static FinishState nextFinishState = FinishState.COMPLETED;
	private static int showCount = 0;

	private UnityAds() {
	}

	/**
	 * Makes the video ready and tells the listener so on the main looper.
	 */
	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		initialized = true;
		final IUnityAdsListener told = adsListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				told.onUnityAdsReady(PLACEMENT_ID);
			}
		});
	}

	/**
	 * The stand-in writes no log, so this changes nothing.
	 */
	public static void setDebugMode(boolean debugMode) {
	}

	public static boolean isReady() {
		// True from initialize on, unlike Unity Ads, where it waits until an ad has loaded.
		return initialized;
	}

	/**
	 * Counts the show and posts start, then finish with the finish state set for this show, to the
	 * listener; neither is told inside this call.
	 */
	public static void show(Activity activity) {
		showCount++;
		final IUnityAdsListener told = listener;
		final FinishState finishState = nextFinishState;
		nextFinishState = FinishState.COMPLETED;
		// Unity Ads opens a full-screen video here; this stub only posts the callbacks.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				told.onUnityAdsStart(PLACEMENT_ID);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				told.onUnityAdsFinish(PLACEMENT_ID, finishState);
			}
		});
	}

	/**
	 * Sets how the next shown video ends; later ones end COMPLETED again.
	 */
	public static void setNextFinishState(FinishState finishState) {
		nextFinishState = finishState;
	}

	/**
	 * How many videos were shown since the last reset.
	 */
	public static int getShowCount() {
		return showCount;
	}

	/**
	 * Back to not initialized, no listener, COMPLETED next and nothing shown.
	 */
	public static void reset() {
		listener = null;
		initialized = false;
		nextFinishState = FinishState.COMPLETED;
		showCount = 0;
	}
}
