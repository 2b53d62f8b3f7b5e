package com.garvadex.pixelsky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Settings: progress saved to the encrypted settings.set and loaded back, a fresh profile from an
 * unreadable or missing file, Save writing only after a change, and the best score only rising.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private FileHandle file;

	/**
	 * The activity sets Gdx.app and Gdx.files; the game itself needs no surface here. Load drops
	 * a profile left in memory by an earlier test (no file yet).
	 */
	@Before
	public void startActivity() {
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		// Gdx.files is set only once the activity is built, so the handle is taken after it.
		file = Gdx.files.local("settings.set");
		assertFalse(Settings.Load(Constants.fileKey));
	}

	@Test
	public void savedProgressLoadsBackFromTheEncryptedFile() {
		Settings.setCoins(137);
		Settings.setBestScore(42);
		Settings.unlockCharacter(5);
		Settings.setSelectedCharacter(5);
		Settings.Save(Constants.fileKey);
		// The plain field name must not appear in the bytes: the file holds ciphertext, not
		// readable JSON.
		assertFalse(new String(file.readBytes()).contains("coins"));
		// Changed in memory first, so the values checked below can only have come from the file.
		Settings.setCoins(1);
		assertTrue(Settings.Load(Constants.fileKey));
		assertEquals(137, Settings.getCoins());
		assertEquals(42, Settings.getBestScore());
		// Character 0 is in the list of a fresh profile, so unlocking 5 gives 0 then 5.
		assertEquals(Arrays.asList(0, 5), Settings.getUnlockedCharacterIndexes());
		assertEquals(5, Settings.getSelectedCharacter());
	}

	@Test
	public void wrongKeyOrCorruptOrMissingFileGivesAFreshProfile() {
		Settings.setCoins(137);
		Settings.Save(Constants.fileKey);
		// A wrong key fails to read the file: Load gives false and resets to a fresh profile
		// rather than keeping 137.
		assertFalse(Settings.Load("another key"));
		assertEquals(0, Settings.getCoins());
		// The failed load left the file as it was: the right key still reads it.
		assertTrue(Settings.Load(Constants.fileKey));
		// Plain JSON written without encryption is refused, even with valid content.
		file.writeString("{coins:137}", false);
		assertFalse(Settings.Load(Constants.fileKey));
		assertEquals(0, Settings.getCoins());
		// Set again so that the reset to 0 after the delete can be seen.
		Settings.setCoins(137);
		file.delete();
		assertFalse(Settings.Load(Constants.fileKey));
		assertEquals(0, Settings.getCoins());
	}

	/**
	 * Each write encrypts with a new IV, so equal bytes mean the file was not written again.
	 */
	@Test
	public void saveWritesOnlyAfterAChangeAndBestOnlyRises() {
		Settings.setBestScore(30);
		Settings.Save(Constants.fileKey);
		byte[] saved = file.readBytes();
		Settings.Save(Constants.fileKey);
		// Neither a lower best nor the coins the profile has is a change.
		Settings.setBestScore(20);
		Settings.setCoins(0);
		Settings.Save(Constants.fileKey);
		assertArrayEquals(saved, file.readBytes());
		assertEquals(30, Settings.getBestScore());
		Settings.setBestScore(31);
		Settings.Save(Constants.fileKey);
		assertFalse(Arrays.equals(saved, file.readBytes()));
		assertTrue(Settings.Load(Constants.fileKey));
		assertEquals(31, Settings.getBestScore());
	}
}
