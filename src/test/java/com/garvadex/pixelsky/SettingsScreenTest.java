package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PCheckButton;
import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelsky.ui.SettingsGroup;
import com.garvadex.pixelskyrelease.android.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The settings screen from the menu; the sound button mutes, a new launcher after a pause
 * finds it muted, and a second tap unmutes; rate opens the store page, restore purchases shows the
 * "not restored" alert for the unpaid billing stand-in, Back returns to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Before
	public void resetBilling() {
		// Clears owned purchases, so restore finds none.
		IabHelper.reset();
	}

	@Test
	public void soundKeptOverARestartRateRestoreAndBack() {
		GameDriver muting = GameDriver.start();
		try {
			muting.runUntil(() -> muting.getUI() != null && muting.getUI().isMainMenu(), 30);
			muting.tap("settingsButton");
			SettingsGroup settings = muting.shownScreen(SettingsGroup.class);
			muting.tap("soundButton");
			// Muting reaches both the sound manager and the saved settings.
			assertTrue(muting.getStage().getResources().getSoundManager().isMute());
			assertTrue(Settings.isMute());
			// Checked draws the sound_off region.
			assertTrue(settings.<PCheckButton>findActor("soundButton").isChecked());
		}
		finally {
			// Pausing saves the mute for the next launcher.
			muting.pause();
		}

		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			driver.tap("settingsButton");
			SettingsGroup settingsUI = driver.shownScreen(SettingsGroup.class);
			PSoundManager sounds = driver.getStage().getResources().getSoundManager();
			PCheckButton soundButton = settingsUI.findActor("soundButton");
			// A new launcher reads the mute that the pause saved.
			assertTrue(Settings.isMute());
			// The loaded mute is applied to the sound manager at start.
			assertTrue(sounds.isMute());
			assertTrue(soundButton.isChecked());
			driver.tap("soundButton");
			assertFalse(sounds.isMute());
			// Unmuting unchecks the button, so it no longer draws sound_off.
			assertFalse(soundButton.isChecked());

			driver.tap("rateButton");
			Intent rate = shadowOf(driver.getActivity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			assertEquals("market://details?id=com.garvadex.pixelskyrelease.android", rate.getDataString());

			// No alert exists yet, so the wait below can only see the one restore shows.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			driver.tap("restoreInAppButton");
			driver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			// With no owned purchase, restore reports nothing to restore.
			assertEquals("No purchase to restore.", shadowOf(alert).getMessage().toString());

			driver.back();
			// Back leaves exactly the main menu showing.
			driver.runUntil(() -> Arrays.asList("MainMenuUIGroup").equals(driver.visibleScreens()), 5);
		}
		finally {
			driver.pause();
		}
	}
}
