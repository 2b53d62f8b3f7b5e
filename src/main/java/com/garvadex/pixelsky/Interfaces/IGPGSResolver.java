/*
 * Declares the service calls the game makes for sign-in, score submission, leaderboards,
 * achievements, restoring purchases and removing ads. getScores returns Record entries for a given
 * id.
 */
package com.garvadex.pixelsky.Interfaces;

import com.garvadex.pixelsky.game.actors.Record;

import java.util.ArrayList;

public interface IGPGSResolver {
    public boolean isSignedInGPGS();
    public void loginGPGS();
    public void submitScoreGPGS(int score, String leaderboardId);
    public void showLeaderboardGPGS(String leaderboardId);
    public void unlockAchievementGPGS(String achievementId);
    /**
     * Adds val to an incremental achievement, whereas unlockAchievementGPGS unlocks one outright.
     */
    public void incrementAchievementGPGS(String achievementId, int val);
    public void showAchievementsGPGS();

    public void restoreInAppPurchase();
    public void removeAds();

    public ArrayList<Record> getScores(String id);
}
