/* Stand-in for the in-app billing broadcast receiver of the IabHelper classes: a real receiver that
 * tells its listener when the purchases-updated broadcast it is registered for arrives. */
package com.garvadex.pixelskyrelease.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every broadcast it receives on to the listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Told that the purchases may have changed.
	 */
	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	private final IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.receivedBroadcast();
	}
}
