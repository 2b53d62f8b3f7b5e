/* Stand-in for the in-app billing purchase of the IabHelper classes: an owned item and the developer
 * payload given when it was bought. */
package com.garvadex.pixelskyrelease.android.utils;

/**
 * One purchase of an item.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
