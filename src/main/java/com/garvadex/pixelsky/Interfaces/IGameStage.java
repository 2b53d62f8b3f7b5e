/*
 * Declares what game objects need from the running stage. They read and update the score, scroll
 * the world down, and drive game-state changes such as game over, start, pause, character change
 * and the records and achievements screens. They test the player against objects and blocks, and
 * they spawn visual effects, coins and floating labels at world positions. checkObjectCollision
 * answers only yes or no, while checkBlockCollision returns the PActor that was hit.
 */
package com.garvadex.pixelsky.Interfaces;

import com.garvadex.pixellib.PActor;
import com.garvadex.pixelsky.game.actors.DustActor;

public interface IGameStage {
    public int getScore();
    public void updateScore(int score);

    public void moveDown(float speed);
    public void setScreenPosition(float x, float y);

    public void GameOver();
    public void StartGame();
    public void Pause();
    public void ChangeSetting(boolean enabled);
    public void ChangeCharacter();
    public void ShowRecords();
    public void ShowArchievements();
    public void Back();

    public boolean checkObjectCollision(PActor player);
    public PActor checkBlockCollision(PActor player);

    public void addStarEffect(float x, float y);
    public void addJumpEffect(float x, float y);
    public void addAirEffect(float x);
    public void addAirBagEffect(float x);
    public void addHangFire(float x, float y);
    public void addHangBreakingEffect(float x, float y);
    /**
     * Fire and dust effects take the wall side from DustActor.Wall, so the effect can be placed
     * against that wall.
     */
    public void addFires(float x, float y, DustActor.Wall wall);
    public void addDust(float x, float y, DustActor.Wall wall);
    public void throwHang(float x, float y);
    public void addCoin(float x, float y);
    public void addBonusLabel(String text, float x, float y);
    public void addJumpPointLabel(String text, float x, float y);
}
