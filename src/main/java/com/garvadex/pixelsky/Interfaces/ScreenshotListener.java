/*
 * Receives a captured screenshot as a Pixmap once it is ready.
 */
package com.garvadex.pixelsky.Interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface ScreenshotListener {
    public void takeScreenshot(Pixmap screenshot);
}
