/*
 * Checks the message dialog by calling showMessage directly on the launcher's application
 * listener, then reading the visible texts and buttons after a frame. The boolean argument decides
 * whether the dialog's first button shows. One dialog object is fetched once and reused for both
 * calls.
 */
package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelsky.ui.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * GdxGame.showMessage shows the text with the yes button for a message and the no button
 * for an error; tapping the button closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

	@Test
	public void messageShowsItsButtonAndTapCloses() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			GdxGame game = (GdxGame) driver.getActivity().getApplicationListener();
			// The dialog is taken as the UI's last child, so this cast needs it to stay added
			// last.
			MessageDialog dialog = (MessageDialog) driver.getUI().getChildren().peek();

			game.showMessage("Saved!", false);
			driver.frame();
			assertTrue(driver.visibleTexts().contains("Saved!"));
			// closeDialogButton appears exactly once in both cases, so only getButton1's
			// visibility tells the message from the error.
			assertEquals(1, Collections.frequency(driver.visibleButtons(), "closeDialogButton"));
			assertTrue(dialog.getButton1().isVisible());
			driver.tap("closeDialogButton");
			assertFalse(dialog.isVisible());

			game.showMessage("No connection", true);
			driver.frame();
			assertTrue(driver.visibleTexts().contains("No connection"));
			assertEquals(1, Collections.frequency(driver.visibleButtons(), "closeDialogButton"));
			assertFalse(dialog.getButton1().isVisible());
			driver.tap("closeDialogButton");
			assertFalse(dialog.isVisible());
		}
		finally {
			driver.pause();
		}
	}
}
