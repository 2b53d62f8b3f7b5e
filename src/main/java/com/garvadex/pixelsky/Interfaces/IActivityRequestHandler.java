/*
 * Declares what the game asks of its host platform: showing banner, full-screen and video ads,
 * asking for a rating, and sharing text with or without a Pixmap image.
 */
package com.garvadex.pixelsky.Interfaces;

import com.badlogic.gdx.graphics.Pixmap;

public interface IActivityRequestHandler {

    public void showAds(boolean show);
    public void showFullScreenAds(boolean show);
    public boolean hasFullScreenAds();

    /**
     * The ignoreInternet flag is handed through unchanged; what it relaxes is left to the
     * implementation.
     */
    public boolean isVideoAdsAvailable(boolean ignoreInternet);
    public boolean playVideoAds(boolean ignoreInternet);

    public void rate();
    public void share(String title, String text);
    public void share(String title, String text, Pixmap image);
}
