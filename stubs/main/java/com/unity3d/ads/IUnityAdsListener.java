/* Stand-in for the Unity Ads listener: told by the UnityAds stand-in when its video is ready, starts
 * and finishes. */
package com.unity3d.ads;

/**
 * Receives the ad events, on the main looper.
 */
public interface IUnityAdsListener {
	void onUnityAdsReady(String placementId);

	void onUnityAdsStart(String placementId);

	void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

	void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
