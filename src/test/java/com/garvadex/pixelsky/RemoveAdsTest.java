package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.garvadex.pixellib.PLocalEncrypter;
import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;
import com.garvadex.pixelskyrelease.android.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

/**
 * removeAds starts no purchase flow, since ads never show; a remove_ads_001 purchase in
 * the billing stand-in is restored only with a payload this run generated, which turns ads off and
 * saves, while a foreign payload changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

	private static final String SKU = "remove_ads_001";

	@Before
	public void resetBilling() {
		// Clears owned and started purchases between tests.
		IabHelper.reset();
	}

	@Test
	public void onlyAPurchaseWithThisRunsPayloadRemovesAds() throws Exception {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			driver.getStage().removeAds();
			// Gives any purchase flow a moment to start before checking that none did.
			driver.runFor(0.1f);
			// No purchase flow was started.
			assertNull(IabHelper.getLastPurchaseSku());

			driver.tap("settingsButton");
			driver.runUntil(() -> driver.visibleScreens().equals(Arrays.asList("SettingsGroup")), 5);
			driver.runFor(0.4f);
			// Made with the same key by the test, not by this run.
			String foreign = new String(new PLocalEncrypter().encrypt(new Date().toString(), "PAYLOAD_KEY_PLACEHOLDER"));
			IabHelper.addOwnedPurchase(SKU, foreign);
			assertEquals("No purchase to restore.", restore(driver));
			// A rejected restore saves nothing, so no progress file exists yet.
			assertFalse(progressFile().exists());

			// Only removeAds generates this run's payloads, and it never does (Settings.isShowAds
			// is always false); the test asks the launcher's own generator for one.
			Method generate = AndroidLauncher.class.getDeclaredMethod("generateDeveloperPayload");
			// The generator is private.
			generate.setAccessible(true);
			IabHelper.addOwnedPurchase(SKU, (String) generate.invoke(driver.getActivity()));
			assertEquals("Your purchase was restored.", restore(driver));
			// The progress file is encrypted with Constants.fileKey and holds JSON.
			String saved = new PLocalEncrypter().decrypt(progressFile().readBytes(), Constants.fileKey);
			assertFalse(new JsonReader().parse(saved).getBoolean("showAds"));
		}
		finally {
			driver.pause();
		}
	}

	/**
	 * Taps restore purchases and answers the message of the alert that follows.
	 */
	private static String restore(GameDriver driver) {
		// Kept so the wait can tell the new alert from one shown earlier in the test.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		driver.tap("restoreInAppButton");
		driver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static FileHandle progressFile() {
		// The progress file that Settings saves and loads.
		return Gdx.files.local("settings.set");
	}
}
