/*
 * Game-over overlay that dims the screen, slides in a result window, a back button, a coin counter
 * and a row with a play button beside one rotating service button. show(score, stars) animates
 * each actor into place and calls checkServiceButtons, which hides whichever child of buttonsGroup
 * is visible and picks a new service button from the score, gift timer, coins, rating state and
 * video availability. This group is registered as the listener on every button and on the result
 * window, so presses arrive at handle, which dispatches by actor name to GameStage. The counters
 * advanced in show gate video offers and interstitial resets, and AdsVideoFinished closes the
 * video flow that handle opens.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PBlinkButton;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PPushButtonEvent;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;
import com.garvadex.pixelsky.Settings;

public class GameOverUIGroup extends PGroup implements EventListener, IBackedGroup {
    /**
     * Duration in seconds of every slide and fade in show; BUTTON_SHOW_DELAY is the pause before
     * the button row and back button move in.
     */
    private static final float SHOW_TIME = 0.2f;
    private static final float BUTTON_SHOW_DELAY = 1;

    protected PStaticActor background;
    private GameOverResultWindow gameOverActor;
    private PBlinkButton socialButton;
    private PBlinkButton shopButton;
    private PBlinkButton giftButton;
    private PText giftTimerActor;
    private PBlinkButton videoAdsButton;
    private PBlinkButton rateButton;
    private PButton recordButton;
    private PButton playButton;
    private PButton backButton;
    private PGroup buttonsGroup;
    private PStaticActor slyActor;
    private CoinIndicator coinActor;
    private boolean showSly = false;
    /**
     * show decrements videoShowCounter before the button choice, so starting from 2 the video
     * offer becomes possible on the second show (2 to 1, then 1 to 0); AdsVideoFinished restores
     * the offset.
     */
    private final int VIDEO_SHOW_OFFSET = 2;
    private int videoShowCounter = VIDEO_SHOW_OFFSET;

    /**
     * Set when a video starts from vadsButton and cleared only in AdsVideoFinished, so repeated
     * taps cannot start a second video and finish callbacks for videos not started here are
     * ignored.
     */
    private boolean isAdsVideoStarted = false;

    private GameStage gameStage;
    private PSoundManager sounds;
    private PText addCoinsText;

    /**
     * gamesCount grows once per show; playButton asks ResetGame for an interstitial when it is a
     * multiple of 5, e.g. after the 5th and 10th game-over.
     */
    private final int INTERSTITIAL_FREQUENCY = 5;
    private int gamesCount = 0;

    public GameOverUIGroup(PIResources resources,float swidth, float sheight, GameStage gameStage) {
        setWidth(swidth);
        setHeight(sheight);
        this.gameStage = gameStage;
        this.sounds = resources.getSoundManager();
        // Passes this group as the listener, which is how button presses reach handle.
        createContent(resources, this, gameStage);
    }

    private void createContent(PIResources resources, EventListener listener, GameStage gameStage) {
        background = new PStaticActor(resources.getRegion("black"));
        background.setWidth(getWidth());
        background.setHeight(getHeight());
        background.setColor(new Color(0, 0, 0, 0.2f));
        addActor(background);

        slyActor = new PStaticActor(resources.getRegion("sly"));
        slyActor.hide();
        addActor(slyActor);

        gameOverActor = new GameOverResultWindow(resources, getWidth(), gameStage, listener);
        addActor(gameOverActor);

        backButton = new PButton(resources.getRegion("back"));
        // Provisional position only; show moves the back button off-screen left and slides it to x
        // 15.
        backButton.setY(getHeight() - 60);
        backButton.addListener(listener);
        backButton.hide();
        backButton.setName("backButton");
        addActor(backButton);

        buttonsGroup = new PGroup();

        playButton = new PButton(resources.getRegion("play_button"));
        recordButton = new PButton(resources.getRegion("record_button"));
        // Leaves a 20 px gap centred on the screen, play on the left and record on the right.
        playButton.setRight(getCenterX() - 10);
        recordButton.setLeft(getCenterX() + 10);
        playButton.setName("playButton");
        recordButton.setName("recordButton");
        playButton.addListener(listener);
        recordButton.addListener(listener);

        buttonsGroup.addActor(playButton);
        buttonsGroup.addActor(recordButton);

        addActor(buttonsGroup);

        // Gift, shop, social, rate and video buttons all sit exactly where recordButton is.
        // checkServiceButtons keeps only one of these visible at a time, so they share that slot.
        giftButton = new PBlinkButton(resources.getRegion("gift_bigButton"), resources.getRegion("gift_bigButton_blink"), 0, 0);
        giftButton.setName("giftButton");
        giftButton.addListener(listener);
        giftButton.setPosition(recordButton.getX(), recordButton.getY());
        giftButton.hide();
        buttonsGroup.addActor(giftButton);

        shopButton = new PBlinkButton(resources.getRegion("shop_bigButton"), resources.getRegion("shop_bigButton_blink"), 0, 0);
        shopButton.setName("shopButton");
        shopButton.addListener(listener);
        shopButton.setPosition(recordButton.getX(), recordButton.getY());
        shopButton.hide();
        buttonsGroup.addActor(shopButton);

        socialButton = new PBlinkButton(resources.getRegion("social_bigButton"), resources.getRegion("social_bigButton_blink"), 0, 0);
        socialButton.setName("socialButton");
        socialButton.addListener(listener);
        socialButton.setPosition(recordButton.getX(), recordButton.getY());
        socialButton.hide();
        buttonsGroup.addActor(socialButton);

        rateButton = new PBlinkButton(resources.getRegion("rate_bigButton"), resources.getRegion("rate_bigButton_blink"), 0, 0);
        rateButton.setName("rateButton");
        rateButton.addListener(listener);
        rateButton.setPosition(recordButton.getX(), recordButton.getY());
        rateButton.hide();
        buttonsGroup.addActor(rateButton);

        videoAdsButton = new PBlinkButton(resources.getRegion("va_bigButton"), resources.getRegion("va_bigButton_blink"), 0, 0);
        videoAdsButton.setName("vadsButton");
        videoAdsButton.addListener(listener);
        videoAdsButton.setPosition(recordButton.getX(), recordButton.getY());
        videoAdsButton.hide();
        buttonsGroup.addActor(videoAdsButton);

        coinActor = new CoinIndicator(resources);
        // Provisional; show and refreshCoins reposition the coin indicator horizontally and
        // recentre it on the back button.
        coinActor.setY(backButton.getY() + 5);
        addActor(coinActor);

        // Initial text only; showGiftTimer replaces it with the remaining gift time before each
        // scroll.
        giftTimerActor = new PText(resources.getFont("smallFont"),  "6:00");
        giftTimerActor.hide();
        addActor(giftTimerActor);

        addCoinsText = new PText(resources.getFont("smallFont"), "+50");
        addCoinsText.setColor(Constants.colorGold);
        addCoinsText.hide();
        addActor(addCoinsText);
    }

    /**
     * Called at each game-over; counters are advanced first so checkServiceButtons sees the
     * updated videoShowCounter.
     */
    public void show(int score, int stars) {
        videoShowCounter--;
        gamesCount++;
        float time = SHOW_TIME;
        float buttonDelay = BUTTON_SHOW_DELAY;

        setPosition(0, 0);

        // Anchor for the window, buttons and back button; on an 800 px tall group targetY is 445.
        float targetY = getHeight() / 2 + 45;

        show();
        setTouchable(Touchable.enabled);

        showSly = false;

		hideGiftTimer();

        // Fades the dim layer from fully transparent to 0.2 alpha over SHOW_TIME.
        background.setColor(new Color(0, 0, 0, 0));
        background.addAction(PActions.color(new Color(0, 0, 0, 0.2f), time));

        gameOverActor.reset(score, Settings.getBestScore(), stars);
        gameOverActor.show();
        gameOverActor.setTouchable(Touchable.disabled);
        gameOverActor.setX(0);
        // The window starts with its top at y 0, fully below the screen; the moves add up to 20 +
        // targetY - 30 + 10 = targetY, so its top settles at targetY, and it becomes touchable
        // only after landing.
        gameOverActor.setTop(0);
        // overshoot 20 px above the target, bounce 10 px below it, then settle
        gameOverActor.addAction(PActions.sequence(
                PActions.moveBy(0, 20 + targetY, time),
                PActions.moveBy(0, -30, 0.05f),
                PActions.moveBy(0, 10, 0.1f),
                PActions.touchable(Touchable.enabled)
        ));

        buttonsGroup.setTouchable(Touchable.disabled);
        // Starts 100 px below the screen and rises to targetY - 125 (320 for targetY 445) after
        // the delay, touchable only once there.
        buttonsGroup.setPosition(0, -100);
        buttonsGroup.setVisible(true);

        buttonsGroup.addAction(Actions.sequence(
                Actions.delay(buttonDelay),
                Actions.moveTo(0, targetY - 125, time),
                Actions.touchable(Touchable.enabled)
        ));

        // Selected character 7 gets no jump here; showSly handles that character when the caption
        // is tapped.
        if (Settings.getSelectedCharacter() != 7)
            gameStage.gameOverJumpCharacter(gameOverActor.getCenterX() + 48, targetY, buttonDelay + time);

        // Enters from x -50 to 15 at targetY + 25, arriving together with the button row.
        backButton.setX(-50);
        backButton.setY(25 + targetY);
        backButton.show();
        backButton.addAction(Actions.sequence(
            Actions.delay(buttonDelay),
            Actions.moveTo(15, backButton.getY(), time)
        ));

        // Must run while the previous default button is still visible. checkServiceButtons reads
        // that visibility to rotate the choice.
        checkServiceButtons(buttonDelay, score);

        coinActor.refreshCoins();
        // Starts 10 px past the right edge and slides in to leave a 10 px right margin.
        coinActor.setLeft(getWidth() + 10);
        coinActor.setCenterY(backButton.getCenterY());
        float targetX = getWidth() - 10 - coinActor.getWidth();
        coinActor.addAction(PActions.moveTo(targetX, coinActor.getY(), time));

        // The banner stays until setVisible(false), which hides it again.
        gameStage.showBanner(true);
    }

    @Override
    public void setVisible(boolean visible) {
        // Overridden so every way of hiding this group also hides the banner.
        super.setVisible(visible);
        if(!visible)
            gameStage.showBanner(false);
    }

    /**
     * Clears any running scroll, then, after a 1 s pause, scrolls the remaining gift time from the
     * right edge to x -200 over 6 s along the bottom and hides it.
     */
    private void showGiftTimer() {
        giftTimerActor.clearActions();
        giftTimerActor.setText(GiftGroup.getTimeToGiftStr());
        if(giftTimerActor.getText() != ""){
            giftTimerActor.setLeft(getWidth());
            giftTimerActor.setY(4);

            giftTimerActor.addAction(PActions.sequence(
                    PActions.delay(1),
                    PActions.show(),
                    PActions.moveTo(-200, giftTimerActor.getY(), 6f),
                    PActions.hide()
            ));
        }
    }

    private void hideGiftTimer() {
        giftTimerActor.clearActions();
        giftTimerActor.hide();
    }

    /**
     * Chooses one service button by priority: social on a new best, gift when ready, shop when a
     * character is affordable and still locked, rate, video, otherwise record. Social and shop are
     * skipped when they were the previous choice, so repeated calls alternate away from them.
     */
    public void checkServiceButtons(float showDelay, int score) {
        PButton defaultButton = null;

        // Hides every visible child, play included; children are added with playButton first, so
        // the last visible service button becomes the previous choice.
        for (Actor a: buttonsGroup.getChildren()) {
            if(a.isVisible()){
                defaultButton = (PButton)a;
                a.setVisible(false);
            }
        }

        // The gift timer scrolls after the shop was offered or on every fourth attempt.
        if(defaultButton == shopButton || Settings.getAttempts() % 4 == 0)
            showGiftTimer();

        if(score > Settings.getBestScore() && socialButton != defaultButton)
            defaultButton = socialButton;
        else if (checkShowGift())
            defaultButton = giftButton;
        else if (Settings.getCoins() >= Settings.CHARACTER_PRICE
                && Settings.CHARACTER_COUNT > Settings.getUnlockedCharacterCount()
                && shopButton != defaultButton)
            defaultButton = shopButton;
       else if (!Settings.isRated() && Settings.getAttempts() > 20 && Settings.getAttempts() % 2 == 0)
            defaultButton = rateButton;
       else if (gameStage.isVideoAdsAvailable(false)
               && videoShowCounter <= 0
               && Settings.getAttempts() % 2 == 0)
            defaultButton = videoAdsButton;
        else
            defaultButton = recordButton;

        // Re-shown because the loop above hid it.
        playButton.show();
        defaultButton.show();
    }

    /**
     * Re-runs the choice with score 0 and re-reads the coin total.
     */
    public void refresh() {
        checkServiceButtons(0, 0);
        refreshCoins();
    }

    private void refreshCoins() {
        coinActor.refreshCoins();
        // Right-aligned with the 10 px margin used in show, as the coin width may change with the
        // total.
        coinActor.setRight(getWidth() - 10);
    }

    /**
     * An empty time string from GiftGroup is treated as the gift being ready.
     */
    private boolean checkShowGift() {
        return GiftGroup.getTimeToGiftStr() == "";
    }

    @Override
    public boolean handle(Event event) {
        // Exact class match, so subclasses of PPushButtonEvent are ignored; returning false leaves
        // the event unmarked as handled for any other listeners.
        if (event.getClass() == PPushButtonEvent.class) {
            String name = event.getTarget().getName();
            if (name.equals("playButton")) {
                // true on every INTERSTITIAL_FREQUENCY-th game, e.g. gamesCount 5 or 10.
                gameStage.ResetGame(gamesCount % INTERSTITIAL_FREQUENCY == 0);
            }
            else if (name.equals("recordButton")) {
				gameStage.ShowRecords();
            } else if (name.equals("backButton")) {
                Back();
            } else if (name.equals("star")) {
                sounds.play("catch_star");
                PActor actor = (PActor) event.getTarget();
                // The star's centre is local to the result window, so the window's Y is added to
                // place the effect on screen.
                gameStage.getEffects().addStarEffect(actor.getCenterX(), actor.getCenterY() + gameOverActor.getY());
            } else if (name.equals("giftButton")) {
                gameStage.ShowGift();
            } else if (name.equals("shopButton")) {
                gameStage.fromGiftToShop();
            } else if (name.equals("vadsButton")) {
                if(!isAdsVideoStarted){
                    isAdsVideoStarted = true;
                    gameStage.playVideoAds(false);
                }
            } else if (name.equals("socialButton")) {
                gameStage.share("Record", String.valueOf(gameOverActor.getScore()));
            } else if (name.equals("rateButton")) {
                gameStage.Rate();
            } else if (name.equals("gameOverCaption")) {
                showSly();
            }
        }
        return false;
    }

    /**
     * Does nothing unless the video was started from this screen; the counter reset delays the
     * next video offer by two more game-overs.
     */
    public void AdsVideoFinished(boolean skipped) {
        if(isAdsVideoStarted) {
            isAdsVideoStarted = false;
            videoShowCounter = VIDEO_SHOW_OFFSET;
            if (!skipped)
                AddAdsCoins();

            // Rotates away from the video button, which was visible when the video started.
            checkServiceButtons(0, 0);
        }
    }

    private void AddAdsCoins() {
        Settings.addCoins(Settings.VADS_COINS);
        refreshCoins();

        float time = 2;
        SequenceAction action = PActions.sequence();
        sounds.play("fins_coin", 0.3f);
        // Five hide/show pairs of 0.1 s each blink the coin indicator for 1 s.
        final int animationCount = 5;
        for (int i = 0; i < animationCount; i++) {
            action.addAction(PActions.hide());
            action.addAction(PActions.delay(0.1f));
            action.addAction(PActions.show());
            action.addAction(PActions.delay(0.1f));
        }

        coinActor.addAction(action);

        addCoinsText.setText("+20");
        addCoinsText.setColor(Constants.colorGold);
        addCoinsText.setBottom(coinActor.getTop() + 1);
        addCoinsText.setCenterX(coinActor.getCenterX());

        action = PActions.sequence();
        action.addAction(PActions.show());
        action.addAction(PActions.moveBy(0, 20, time));
        action.addAction(PActions.hide());

        // The label rises 20 px over 2 s while the first branch waits 1.5 s and then fades it out
        // over the last 0.5 s, before it hides.
        addCoinsText.addAction(PActions.parallel(
                PActions.sequence(
                        PActions.delay(time - 0.5f),
                        PActions.fadeOut(0.5f)
                ),
                action
        ));
    }

    private void showSly() {
        // Runs once per game-over for selected character 7, and only after the result window
        // reports finished; show resets the flag.
        if(Settings.getSelectedCharacter() == 7 && gameOverActor.isFinished() && !showSly){
            showSly = true;
            // Pops out 11 px above the window just right of its centre, rises 10 px, holds 0.5 s,
            // drops back and hides.
            slyActor.setTop(gameOverActor.getTop() + 11);
            slyActor.setLeft(gameOverActor.getCenterX() + 5);
            slyActor.show();

            SequenceAction action = PActions.sequence();
            action.addAction(PActions.moveBy(0, 10, 0.2f));
            action.addAction(PActions.delay(0.5f));
            action.addAction(PActions.moveBy(0, -10, 0.05f));
            action.addAction(PActions.hide());

            slyActor.addAction(action);
        }
    }

    private boolean isAnimationEnded() {
        // The back button's slide is the longest entry action (delay plus SHOW_TIME), so an empty
        // action list means the intro is over.
        return backButton.getActions().size == 0;
    }

    @Override
    public boolean Back() {
        if(isAnimationEnded())
            gameStage.ToMainMenu();
        return true;
    }
}
