/* Stand-in for the GameHelper sample of Google Play games services: signs the player in to this
 * process's games services. It starts signed out; a sign-in the user begins succeeds and is reported
 * to the listener later, on the main looper. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the sign-in state of one activity's games client.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 0x01;

	/**
	 * Told how a sign-in ended.
	 */
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private GameHelperListener listener;
	private GoogleApiClient apiClient;
	private boolean signedIn = false;
	private boolean connecting = false;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	/**
	 * The stand-in writes no log, so this changes nothing.
	 */
	public void enableDebugLog(boolean enabled) {
	}

	/**
	 * The stand-in's sign-in never fails, so no failure dialog is ever shown.
	 */
	public void setShowFailureDialog(boolean show) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		apiClient = new GoogleApiClient();
	}

	/**
	 * The player never signed in before, so there is no automatic sign-in to start.
	 */
	public void onStart(Activity activity) {
	}

	/**
	 * The sign-in is kept while the activity is stopped.
	 */
	public void onStop() {
	}

	/**
	 * The stand-in starts no activity, so no result is its own.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/**
	 * Starts a sign-in; it is connecting until the main looper runs, then signed in, and the listener
	 * is told onSignInSucceeded. A sign-in already under way is not started twice.
	 */
	public void beginUserInitiatedSignIn() {
		if (connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				signedIn = true;
				if (listener != null) {
					listener.onSignInSucceeded();
				}
			}
		});
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}
}
