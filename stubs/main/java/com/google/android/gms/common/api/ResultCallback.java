/* Stand-in for the Google Play services result callback: told the answer of a PendingResult. */
package com.google.android.gms.common.api;

/**
 * Receives the answer of a {@link PendingResult} on the main looper.
 */
public interface ResultCallback<R> {
	void onResult(R result);
}
