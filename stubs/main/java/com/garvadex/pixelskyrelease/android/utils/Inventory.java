/* Stand-in for the in-app billing inventory of the IabHelper classes: the purchases the IabHelper
 * stand-in holds as owned when the inventory is queried. */
package com.garvadex.pixelskyrelease.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = new HashMap<String, Purchase>(purchases);
	}

	/**
	 * The purchase of the sku, or null when it is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
