/* Stand-in for the Google Play services pending result: holds the answer of a games call of this
 * process and hands it to the callback later, on the main looper. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The answer of a call, delivered after the call has returned.
 */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Posts the answer to the main looper; the callback is never called from inside this call.
	 */
	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
