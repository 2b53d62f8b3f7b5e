package com.garvadex.pixelsky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.garvadex.pixellib.PLocalEncrypter;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.Settings;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GiftGroup.getTimeToGiftStr: the next gift comes 5 minutes after the first, 30 after the second
 * and 6 hours after each later one; the countdown shows the time left rounded up to the minute,
 * and nothing once a gift is due.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftGroupTest {

	/**
	 * The activity sets Gdx.app and Gdx.files for loading the progress file.
	 */
	@Before
	public void startActivity() {
		Robolectric.buildActivity(AndroidLauncher.class).setup();
	}

	/**
	 * The countdown a player sees who took the last of that many gifts the given minutes (and 30
	 * seconds, so the test's own time crosses no minute) ago, as loaded from the saved progress:
	 * the game sets the gift date only to the present.
	 */
	private static String countdown(int gifts, int minutesAgo) throws Exception {
		// Multiplying by 60000L keeps the product in long.
		long lastGift = System.currentTimeMillis() - minutesAgo * 60000L - 30000;
		String progress = "{gifts:" + gifts + ",lastGiftDate:" + lastGift + "}";
		// Encrypted with the key Load uses, since Load refuses a plain file.
		Gdx.files.local("settings.set").writeBytes(new PLocalEncrypter().encrypt(progress, Constants.fileKey), false);
		assertTrue(Settings.Load(Constants.fileKey));
		return GiftGroup.getTimeToGiftStr();
	}

	@Test
	public void giftIsDueAfterFiveMinutesThenThirtyThenSixHours() throws Exception {
		assertEquals("", countdown(0, 0));
		// One gift 4.5 min ago: 0.5 of 5 min left, rounded up to 0:01.
		assertEquals("NEXT GIFT IN 0:01", countdown(1, 4));
		assertEquals("", countdown(1, 5));
		assertEquals("NEXT GIFT IN 0:01", countdown(2, 29));
		assertEquals("", countdown(2, 30));
		// Three gifts 359.5 min ago: 0.5 of 360 min left.
		assertEquals("NEXT GIFT IN 0:01", countdown(3, 359));
		// Past the third gift each wait is 6 hours, so five gifts wait as long as three.
		assertEquals("", countdown(5, 360));
		// Still due when the player comes back more than an hour later.
		assertEquals("", countdown(1, 62));
		assertEquals("", countdown(2, 75));
	}

	@Test
	public void countdownShowsTheTimeLeftRoundedUpToTheMinute() throws Exception {
		assertEquals("NEXT GIFT IN 0:05", countdown(1, 0));
		assertEquals("NEXT GIFT IN 0:30", countdown(2, 0));
		assertEquals("NEXT GIFT IN 6:00", countdown(3, 0));
		// Four gifts 80.5 min ago: 279.5 of 360 min left, rounded up to 280, which shows as 4:40.
		assertEquals("NEXT GIFT IN 4:40", countdown(4, 80));
		// 300.5 min ago leaves 59.5, rounded up to 1:00.
		assertEquals("NEXT GIFT IN 1:00", countdown(4, 300));
	}
}
