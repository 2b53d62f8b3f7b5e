/* Stand-in for the IabHelper of Google Play in-app billing: this process has no store, so it answers
 * unpaid. Setup succeeds, the inventory holds only purchases a test recorded, and a purchase flow ends
 * cancelled unless a test let the next one succeed; every answer comes later, on the main looper. */
package com.garvadex.pixelskyrelease.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The billing service of one activity. The owned purchases and the test settings live for the whole
 * process (tests call {@link #reset()}); after {@link #dispose()} no answer is delivered any more.
 */
public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Told how setup ended.
	 */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/**
	 * Told the owned purchases.
	 */
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	/**
	 * Told how a purchase flow ended; the purchase is null unless it succeeded.
	 */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/** Owned purchases by sku. */
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean approveNextPurchase = false;
	private static String lastPurchaseSku = null;

	private boolean disposed = false;
	/** Request code of the purchase flow still open, -1 when none is. */
	private int purchaseRequestCode = -1;

	/**
	 * Nothing is signed here, so the key is not used.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * Answers the purchases owned when the main looper runs the answer.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				Inventory inventory;
				synchronized (IabHelper.class) {
					inventory = new Inventory(owned);
				}
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	/**
	 * Opens no store screen: the flow ends on the main looper, cancelled, or bought with the given
	 * payload (and then owned) when a test called {@link #approveNextPurchase()}.
	 */
	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String payload) {
		final boolean approved;
		synchronized (IabHelper.class) {
			lastPurchaseSku = sku;
			approved = approveNextPurchase;
			approveNextPurchase = false;
		}
		purchaseRequestCode = requestCode;
		post(new Runnable() {
			@Override
			public void run() {
				purchaseRequestCode = -1;
				if (approved) {
					Purchase purchase = new Purchase(sku, payload);
					synchronized (IabHelper.class) {
						owned.put(sku, purchase);
					}
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
				}
				else {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
				}
			}
		});
	}

	/**
	 * Claims only the result of a purchase flow of this helper that is still open; the flow's outcome
	 * comes through the main looper, not through the result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return purchaseRequestCode != -1 && requestCode == purchaseRequestCode;
	}

	public void dispose() {
		disposed = true;
	}

	private void post(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					answer.run();
				}
			}
		});
	}

	/**
	 * Records the sku as owned, bought with the payload, as an earlier purchase would have left it.
	 */
	public static synchronized void addOwnedPurchase(String sku, String developerPayload) {
		owned.put(sku, new Purchase(sku, developerPayload));
	}

	/**
	 * Lets the next purchase flow succeed with the payload that its caller passed.
	 */
	public static synchronized void approveNextPurchase() {
		approveNextPurchase = true;
	}

	/**
	 * The sku of the last purchase flow launched since the last reset, or null when none was.
	 */
	public static synchronized String getLastPurchaseSku() {
		return lastPurchaseSku;
	}

	/**
	 * Forgets the owned purchases, the approval and the last purchase flow.
	 */
	public static synchronized void reset() {
		owned.clear();
		approveNextPurchase = false;
		lastPurchaseSku = null;
	}
}
