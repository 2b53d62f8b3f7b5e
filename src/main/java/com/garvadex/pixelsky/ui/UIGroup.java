/*
 * Builds the game's screen panels and switches between them. The constructor adds the menu,
 * in-game, game-over, recover, gift, shop and settings panels and a message dialog as children,
 * and hides each one except the menu. Public methods hide every child, or slide one panel out
 * while sliding another in, and pass score, star and ad events to the panels that show them. As an
 * InputProcessor, this group offers each touch to the PUIProcessor first. A touch it does not
 * consume drives the aim control while a game is playable, or goes to the shop while the shop is
 * visible.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PUIProcessor;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;
import com.garvadex.pixelsky.Settings;

public class UIGroup extends PGroup implements InputProcessor {


    private GameStage gameStage;

    private PUIProcessor uiProcessor;

    private GameUIGroup gameUI;
    private MainMenuUIGroup menuUI;
    private GameOverUIGroup gameOverUI;
    private RecoverUIGroup recoverUI;
    private GiftGroup giftUI;
    private ShopGroup shopUI;
    private SettingsGroup settingsUI;

    private MessageDialog messageDialog;

    private PSoundManager soundManager;

    public UIGroup(PIResources resources, float width, float height, GameStage stage) {
        this.setWidth(width);
        this.setHeight(height);
        this.gameStage = stage;
        this.soundManager = resources.getSoundManager();

        // The processor is built around this group so that every touch handler below asks it first
        // whether a button took the event.
        uiProcessor = new PUIProcessor(this, this.soundManager);
        uiProcessor.setPushButtonSound("push_button");

        createContent(resources);
    }

    private void createContent(PIResources resources) {

        // The order of addActor calls sets the stacking order. Later children are drawn on top,
        // and getActiveUI finds them first, so a visible message dialog wins over any panel.
        menuUI = new MainMenuUIGroup(resources, getWidth(), getHeight(), gameStage);
        addActor(menuUI);

        gameUI = new GameUIGroup(resources, getWidth(), getHeight(), gameStage);
        addActor(gameUI);
        gameUI.hide();

        gameOverUI = new GameOverUIGroup(resources, getWidth(), getHeight(), gameStage);
        addActor(gameOverUI);
        gameOverUI.hide();

        recoverUI = new RecoverUIGroup(resources, getWidth(), getHeight(), gameStage);
        addActor(recoverUI);
        recoverUI.hide();

        giftUI = new GiftGroup(resources, getWidth(), getHeight(), gameOverUI, gameStage);
        addActor(giftUI);
        giftUI.hide();

        shopUI = new ShopGroup(resources, getWidth(), getHeight(), gameStage);
        addActor(shopUI);
        shopUI.hide();

        settingsUI = new SettingsGroup(resources, getWidth(), getHeight(), gameStage);
        addActor(settingsUI);
        settingsUI.hide();

        messageDialog = new MessageDialog("Test", resources);
        addActor(messageDialog);
        messageDialog.hide();

    }

    public int getScore() {
        return this.gameUI.getScore();
    }

    public void resetScore() {
        this.gameUI.resetScore();
        // A score reset also sets the star count back to zero, so a new run starts with neither.
        this.gameUI.setStarsCount(0);
    }

    public void updateScore(int addScore) {
        this.gameUI.updateScore(addScore);
    }

    public void showBonus(String text, Color color) {
        gameUI.showBonus(text, color);
    }

    public void showBonus(String text, Color color1, Color color2) {
        gameUI.showBonus(text, color1, color2);
    }

    public boolean isMainMenu() {
        return menuUI.isVisible();
    }

    public boolean isGame() {
        // This checks the panel's play flag, not its visibility, so aiming works only while the
        // game panel allows play.
        return gameUI.isCanPlay();
    }

    public boolean isShop() {
        return shopUI.isVisible();
    }

    public void ResetGame() {
        hideUI();
        gameUI.reset();
    }

    public void MainMenu() {
        hideUI();
        menuUI.reset();
    }

    public void GameOver() {
        // The attempt is counted before the game-over panel receives the current score and stars.
        Settings.addAttempt();
        gameOverUI.show(this.getScore(), gameUI.getStarsCount());
        gameUI.hide();
    }

    public void slideFromMenuToShop() {
        // Slide close mode makes the shop slide back to the menu when it closes.
        // switchFromGiftToShop sets Fade instead, because in that case the shop opens without a
        // slide.
        shopUI.setCurrentCloseMode(ShopGroup.CloseMode.Slide);
        menuUI.slideAndHide(1, Constants.slideTime);
        shopUI.slideAndShow(1, Constants.slideTime);
    }

    public void slideFromMenuToSettings() {
        menuUI.slideAndHide(1, Constants.slideTime);
        settingsUI.slideAndShow(1, Constants.slideTime);
    }

    public void slideFromSettingsToMenu() {
        settingsUI.slideAndHide(-1, Constants.slideTime);
        menuUI.slideAndShow(-1, Constants.slideTime);
    }

    public void slideFromShopToMenu() {
        shopUI.slideAndHide(-1, Constants.slideTime);
        menuUI.slideAndShow(-1, Constants.slideTime);
    }

    public void slideFromMenuToGame() {
        menuUI.slideAndHide(-1, Constants.slideTime);
        gameUI.slideAndShow(-1, Constants.slideTime);
    }

    public void ShowGiftUI(int coins) {
        this.giftUI.showGroup(coins);
    }

    public boolean ShowRecoverUI() {
        // A recovery is offered only from a score of 20 up. Below that, false is returned and the
        // recover panel is never asked to show.
        if (this.gameUI.getScore() < 20)
            return false;
        return recoverUI.showGroup();
    }

    public void switchFromGiftToShop() {
        hideUI();
        shopUI.setCurrentCloseMode(ShopGroup.CloseMode.Fade);
        shopUI.reset();
    }

    public void hideUI() {
        // This hides every child, including the message dialog, so callers then show exactly the
        // panel they need.
        for (Actor a : getChildren())
            a.setVisible(false);
    }

    /**
     * Returns null when no child is visible. Each child is cast to PGroup.
     */
    public PGroup getActiveUI() {
        //searching from end to start because of the ui are added like that to stage
        for (int i=getChildren().size-1; i>=0 ; i--){
            PGroup a =(PGroup)getChildren().get(i);
            if (a.isVisible())
                return a;
        }
        return null;
    }

    /**
     * This holds the point where the current touch began, and touchDragged measures each drag from
     * it.
     */
    private Vector2 touchPoint = new Vector2();

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        touchPoint.x = x; touchPoint.y = y;
        // The touch goes to the aim control only if no UI button took it and the game is playable.
        // The aim starts at length 0.
        if (!uiProcessor.touchDown(x, y, pointer, button) && isGame()) {
            gameUI.showControl(x, y);
            gameStage.getPlayerGroup().showAim(0);
        }
        else {
            if (isShop())
                shopUI.touchDown(x, y);
        }
        // Touches always return true, so input processors after this one never see them.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (!uiProcessor.touchUp(x, y, pointer, button) && isGame()) {
            // hideControl(x, y) decides whether the release counts as a throw. Only then is the
            // last throw direction passed to the stage and the tutorial hidden.
            if (gameUI.hideControl(x, y)) {
                Vector2 direction = gameUI.getLastThrow();
                gameStage.throwHang(direction.x, direction.y);
                gameUI.hideTutorial();
            }
        }
        else {
            if (isShop())
                shopUI.touchUp(x, y);
        }
        // These run after every release, whichever branch ran, so the control and the aim never
        // stay on screen.
        gameUI.hideControl();
        gameStage.getPlayerGroup().hideAim();
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (isGame()){
            gameUI.dragControl(x, y);
            Vector2 t = new Vector2(x, y).sub(touchPoint);
            // This turns the drag vector's angle into the aim angle. For example, a drag of (50,
            // 0) has an angle of 0, giving an aim angle of 90 and a length of 0.5. A drag of (0,
            // 200) has an angle of 90, giving an aim angle of 0, and its length of 2 is clamped to
            // 1.
            float angle = 90 - t.angle();
            float length = Math.abs(t.len()/100);
            if (length > 1) length = 1;
            gameStage.getPlayerGroup().dragAim(angle, length);
        }
        else {
            if (isShop())
                shopUI.touchDragged(x, y);
        }
        return  true;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            // Escape and Back go to the topmost visible child, which is cast to IBackedGroup.
            IBackedGroup ui = ((IBackedGroup)getActiveUI());
            ui.Back();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Key releases, typed characters, mouse moves and scrolls are not handled, and return
        // false.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public int getStarsCount() {
        return gameUI.getStarsCount();
    }

    public void addStar(){
        // Each star raises the count by one, and the panel then shows the catch.
        gameUI.setStarsCount(getStarsCount() + 1);
        gameUI.showCatchedStars();
    }

    public void catchCoin() {
        gameUI.showCatchedCoins();
    }

    public void showMessage(String text, boolean isError) {
        messageDialog.showDialog(text, true, isError);
    }

    public void videoAdsFinished(boolean skipped) {
        // Both the recover panel and the game-over panel are told when a video ad ends and whether
        // it was skipped.
        recoverUI.videoAdsFinished(skipped);
        gameOverUI.AdsVideoFinished(skipped);
    }
}
