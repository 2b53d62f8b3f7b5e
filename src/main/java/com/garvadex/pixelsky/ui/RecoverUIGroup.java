/*
 * Offers the player a second chance after failing. A dimmed overlay slides in a back button, a
 * coin counter and a RecoverWindow with a countdown, and the player can pay Settings.RECOVER_PRICE
 * coins or watch a video ad to continue. A payment or a completed ad runs an animated 3-2-1
 * countdown and then calls gameStage.RecoverPlayer. The back button, a timeout or a skipped ad end
 * the game through Back. isVideoStarted carries state between the ad button press and the later
 * videoAdsFinished callback.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PPushButtonEvent;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;
import com.garvadex.pixelsky.Settings;
import com.garvadex.pixelsky.events.TimeOverEvent;

public class RecoverUIGroup extends PGroup implements EventListener, IBackedGroup
{
    private RecoverWindow window;
	private PButton backButton;
	private CoinIndicator coinActor;
    protected PStaticActor background;
    private PText countText;
    private GameStage gameStage;
    
    private PSoundManager sounds;
    /**
     * Set only when playVideoAds succeeds and cleared in videoAdsFinished. While it is set,
     * further ad presses are ignored, and only an ad started here can produce a recovery.
     */
    private boolean isVideoStarted = false;
    
	public RecoverUIGroup(PIResources resources, float width, float height, GameStage gameStage)
	{
		setWidth(width);
		setHeight(height);
        this.gameStage = gameStage;
        
        sounds = resources.getSoundManager();
		
		// Passing this makes the group receive events from the window and from the back button.
		createContent(resources, this);
	}
    
    private void createContent(PIResources resources, EventListener listener)
	{
        // background
        background = new PStaticActor(resources.getRegion("black"));
        background.setWidth(getWidth());
        background.setHeight(getHeight());
        // The black region tinted to 20% alpha dims the game behind the offer.
        background.setColor(new Color(0, 0, 0, 0.2f));
        addActor(background);
        
        // window
        window = new RecoverWindow(resources, getWidth(), listener);
        addActor(window);
        
        // back button
		backButton = new PButton(resources.getRegion("back"));
		backButton.setY(getHeight() - 60);
		backButton.addListener(listener);
        // The button starts hidden and stays off-screen until showGroup slides it in.
        backButton.hide();
        backButton.setName("backButton");
		addActor(backButton);
		
        // coins
		coinActor = new CoinIndicator(resources);
		// This is only an initial height; showGroup re-centres the counter on the back button each
		// time it opens.
		coinActor.setY(backButton.getY() + 5);
		addActor(coinActor);
        
        // countdown
        countText = new PText(resources.getFont("bigFont"), "3");
        countText.hide();
        countText.setColor(Constants.colorGold);
        addActor(countText);
	}
    
    public void showGroup(boolean vadsEnable, boolean coinsEnable)
	{
		show();
        
        float time = 0.2f;
        // The window's bottom y that centres it vertically. For example, a height of 480 and a
        // window height of 200 give 240 - 100 = 140.
        float targetY = getHeight()/2f - window.getHeight()/2f;
        
        countText.hide();
        background.show();
        
        // left button
        backButton.setX(-50);
        // The button sits 10 px above the centred window and slides from x -50 to 15. It becomes
        // touchable only once the slide ends, and hideGroup disables it again.
        backButton.setY(window.getHeight() + targetY + 10);
        backButton.show();
        backButton.addAction(Actions.sequence(PActions.moveTo(15, backButton.getY(), time),
                                      PActions.touchable(Touchable.enabled)));
		
        // coins
        coinActor.show();
        coinActor.refreshCoins();
		// The counter starts 10 px past the right edge and slides to end 10 px inside it. For
		// example, a width of 320 and a counter width of 60 give targetX = 320 - 10 - 60 = 250.
		coinActor.setLeft(getWidth() + 10);
		coinActor.setCenterY(backButton.getCenterY());

		float targetX = getWidth() - 10 - coinActor.getWidth();
		coinActor.addAction(PActions.moveTo(targetX, coinActor.getY(), time));
        
        // window
        window.show();
        window.setCoinsEnable(coinsEnable);
        window.setAdsEnable(vadsEnable);
        // The window reads the button visibility set just above when it lays them out. The 3 is
        // the countdown length in seconds. The tic_toc loop started below runs until hideGroup
        // stops it or a coin or ad choice does.
        window.showWindow(time, 3, targetY);
        
        // sounds
        sounds.playLooping("tic_toc");
	}
    
    public boolean showGroup()
    {
        boolean shown = false;
        // showGroup() returns false and shows nothing when the player can neither afford recovery
        // nor get an ad.
        boolean hasCoins = Settings.getCoins() >= Settings.RECOVER_PRICE;
        boolean isAds = gameStage.isVideoAdsAvailable(true);
        
        if (hasCoins || isAds)
        {
            showGroup(isAds, hasCoins);
            shown = true;
        }
        
        return shown;
    }
	
	public void hideGroup()
	{
        // Hiding takes 0.1 s, half as long as the 0.2 s slide-in.
        float time = 0.1f;
        
		// coins
		coinActor.addAction(PActions.moveTo(getWidth() + 10, coinActor.getY(), time));
        
        // back button
        backButton.addAction(Actions.sequence(PActions.touchable(Touchable.disabled),
                                      PActions.moveTo(-50, backButton.getY(), time)));

        // window
        window.hideWindow(time);
        
        // The whole group is hidden only after the slide-outs have had their 0.1 s to play.
        addAction(PActions.sequence(PActions.delay(time),
                           PActions.hide()));
        
        sounds.stopSound("tic_toc");
	}

	@Override
	public boolean handle(Event event)
	{
		if (event.getClass() == PPushButtonEvent.class)
		{
            String name = event.getTarget().getName();
            // These names match those set in createContent and in RecoverWindow.
            if      (name.equals("backButton"))
            {
                Back();
            }
            else if (name.equals("adsButton"))
            {
                if (!isVideoStarted)
                {
                    // The timer is stopped first so the window cannot fire TimeOverEvent while the
                    // ad plays.
                    window.Stop();
                    sounds.stopSound("tic_toc");
                    
                    // If no ad can be played, the player is recovered anyway rather than losing
                    // the offer.
                    if (gameStage.playVideoAds(true))
                    {
                        isVideoStarted = true;
                    }
                    else
                    {
                        isVideoStarted = false;
                        Recover();
                    }
                }
            }
            else if (name.equals("coinButton"))
            {
                // The balance is checked again at press time; pressing with too few coins does
                // nothing.
                if (Settings.getCoins() >= Settings.RECOVER_PRICE)
                {
                    window.Stop();
                    sounds.stopSound("tic_toc");

                    // The price is deducted before the recovery countdown starts.
                    Settings.addCoins(-Settings.RECOVER_PRICE);
                    Recover();
                }
            }
        }
        else if (event.getClass() == TimeOverEvent.class)
        {
            // TimeOverEvent is fired on the window, and this group is one of the window's
            // listeners, so a timeout lands here.
            Back();
        }
        
        return false;
	}
    
    /**
     * Results for ads not started by this group are ignored. A skipped ad counts as declining the
     * offer and ends the game.
     */
    public void videoAdsFinished(boolean skipped)
    {
        if (isVideoStarted)
        {
            isVideoStarted = false;
            if (!skipped)
            {
                Recover();
            }
            else
            {
                Back();
            }
        }
    }
    
    /**
     * Removes the offer UI, then plays the 3, 2, 1 countdown on countText before reviving the
     * player.
     */
    private void Recover()
    {
        background.hide();
        coinActor.hide();
        backButton.hide();

        window.Stop();
        window.hide();

        countText.show();
        countText.setCenterX(getCenterX());
        
        SequenceAction action = PActions.sequence();
        float centerY = getCenterY();
        
        // Each digit is set, placed at y -20, made opaque and beeps. It then rises past the centre
        // to centre + 10, drops to centre - 10 and settles at centre over 0.5 s, holds for 0.3 s
        // and fades for 0.2 s. The timed steps total 1 s per digit, or 3 s for the whole
        // countdown.
        for (int i = 3; i > 0; i--)
        {
            action.addAction(PActions.changeText(String.valueOf(i), 0));
            action.addAction(PActions.moveTo(countText.getX(), -20));
            // Opacity is restored because the previous digit's fadeOut left the text transparent.
            action.addAction(PActions.alpha(1));
            action.addAction(PActions.sound(sounds, "beep"));
            
            action.addAction(PActions.moveTo(countText.getX(), centerY + 10, 0.2f));
            action.addAction(PActions.moveTo(countText.getX(), centerY - 10, 0.2f));
            action.addAction(PActions.moveTo(countText.getX(), centerY, 0.1f));
            
            action.addAction(PActions.delay(0.3f));
            action.addAction(PActions.fadeOut(0.2f));
        }
        
        // This runs only after the third digit has faded.
        action.addAction(PActions.run(new Runnable()
        {
            @Override
            public void run()
            {
                // Recover
                gameStage.RecoverPlayer();
                
                // hideGroup stops the tic_toc sound and schedules the group's own hide after the
                // slide-outs.
                hideGroup();
            }
        }));
        
        action.addAction(PActions.hide());
        countText.addAction(action);
    }

	@Override
	public boolean Back()
	{
        // The guard limits Back to the moment the offer is on screen. Recover has already hidden
        // the window, so a back press or late callback during the countdown does not end the game.
        if (window.isVisible())
        {
            hideGroup();
            
            gameStage.GameOver();
        }
        return false;
	}
}
