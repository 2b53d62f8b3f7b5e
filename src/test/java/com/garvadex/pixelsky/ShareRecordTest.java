package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * After a new best the game-over share button captures the screen, writes it as a PNG and
 * opens a share chooser carrying the record text.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordTest {

	@Test
	public void shareButtonOpensChooserWithRecordAndScreenshot() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			driver.tap("playButton");
			// Lets the run begin before the point is added and the throw is made.
			driver.runFor(0.5f);
			// A point before the fall makes the run a new best over the fresh profile's 0, which a
			// single throw does not reliably reach.
			driver.getUI().updateScore(1);
			driver.dragLogical(80, 120, 80, 60);
			driver.runUntil(() -> driver.visibleButtons().contains("socialButton")
					&& driver.visibleButtons().contains("playButton"), 10);
			// Read before sharing: the shared text must carry this score.
			int score = driver.getUI().getScore();
			// The service buttons slide in after game over shows; a tap before that can miss.
			driver.runFor(1.5f);
			driver.tap("socialButton");
			// The capture and the chooser come on later frames, so frames run until an activity is
			// started.
			driver.runUntil(() -> shadowOf(driver.getActivity()).peekNextStartedActivity() != null, 5);

			Intent chooser = shadowOf(driver.getActivity()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("My new record in Pixel Sky: " + score + "!", share.getStringExtra(Intent.EXTRA_TEXT));
			Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
			assertTrue(png.getPath().endsWith(".png"));
			// A non-empty file shows the PNG was written, not only named.
			assertTrue(new File(png.getPath()).length() > 0);

			// A capture that its listener has taken can still be framed as a photo.
			ScreenShotCreator capture = new ScreenShotCreator(40, 30);
			capture.addListener(pixmap -> pixmap.dispose());
			capture.refresh();
			capture.prepare();
			assertNotNull(capture.getScreenshotPhoto(driver.getStage().getResources().getTexture("smallLogo")));
		}
		finally {
			// Pauses even when an assertion fails, so the game saves and stops its sound thread.
			driver.pause();
		}
	}
}
