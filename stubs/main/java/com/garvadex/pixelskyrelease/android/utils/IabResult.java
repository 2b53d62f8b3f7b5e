/* Stand-in for the in-app billing result of the IabHelper classes: the response code and message of
 * a billing answer from the IabHelper stand-in. */
package com.garvadex.pixelskyrelease.android.utils;

/**
 * The outcome of a billing call; response 0 is success.
 */
public class IabResult {
	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
