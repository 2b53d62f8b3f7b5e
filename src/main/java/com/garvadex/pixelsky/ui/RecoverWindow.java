/*
 * Panel of the recovery offer: an EXTRA LIFE header, an ads button and a coin button that report
 * to the listener given at construction, and a countdown timer. showWindow arranges whichever
 * buttons are visible and slides the panel in. It also drives the timer text with a chain of
 * actions that ends by firing TimeOverEvent. Stop cancels that chain and its sound, and hideWindow
 * calls Stop before sliding out. The enable setters must run before showWindow, because its layout
 * reads button visibility.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PNinePatchActor;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.events.TimeOverEvent;

import java.util.Locale;

public class RecoverWindow extends PGroup
{
    private PStaticActor board;
    private PText timerText;
    private PButton coinButton;
    private PButton adsButton;
    private PStaticActor orText;
    private PSoundManager sounds;
    
    public RecoverWindow(PIResources resources, float width, EventListener listener)
    {
        setWidth(width);
        sounds = resources.getSoundManager();
        
        CreateContent(resources, listener);
    }
    
    private void CreateContent(PIResources resources, EventListener listener)
    {
        board = new PStaticActor(resources.getRegion("panel"));
        board.setCenterX(getWidth()/2);
        addActor(board);

        // "extra life" text
        PText text = new PText(resources.getFont("smallFont"), "EXTRA LIFE");
        text.setCenterX(board.getCenterX());
        // The header text is centred 2 px above the board's top edge, so it straddles the border.
        text.setCenterY(board.getTop() + 2);
        text.setColor(Constants.colorGold);

        PNinePatchActor ninePatch = new PNinePatchActor(resources.getRegion("header_panel"), 4, 4, 3, 5);
        // The header plate is 4 px wider than the text on each side and 9 px taller in total.
        ninePatch.setSize(text.getWidth() + 8, text.getHeight() + 9);
        ninePatch.setCenterX(board.getCenterX());
        ninePatch.setCenterY(text.getCenterY());
        
        addActor(ninePatch);
        addActor(text);
        
        // The window's height ends at the header's top, so callers centring by getHeight include
        // the header.
        setHeight(ninePatch.getTop());
        
        // Ads button
        adsButton = new PButton(resources.getRegion("resume_vads"));
        adsButton.setName("adsButton");
        adsButton.setY(10);
        adsButton.addListener(listener);
        addActor(adsButton);

        // or text
        orText = new PText(resources.getFont("smallFont"), "OR");
        orText.setCenterX(board.getCenterX());
        orText.setCenterY(adsButton.getCenterY());
        orText.setColor(Constants.colorDarkBlue);
        addActor(orText);
        
        // Coins button
        coinButton = new PButton(resources.getRegion("resume_coin"));
        coinButton.setName("coinButton");
        coinButton.setY(adsButton.getY());
        coinButton.addListener(listener);
        addActor(coinButton);
        
        // timer
        PStaticActor actor = new PStaticActor(resources.getRegion("timer"));
        // The timer icon is placed at a fixed offset of 38 by 52 px from the board's corner.
        actor.setX(board.getX() + 38);
        actor.setY(board.getY() + 52);
        addActor(actor);
        
        // The initial text is replaced by the first step of showWindow's countdown.
        timerText = new PText(resources.getFont("smallFont"), "4.59");
        timerText.setX(actor.getRight() + 5);
        timerText.setCenterY(actor.getCenterY());
        addActor(timerText);
        
        // The group itself also gets the listener, so a TimeOverEvent fired on this window reaches
        // it.
        addListener(listener);
    }
    
    public void setCoinsEnable(boolean enabled)
    {
        coinButton.setVisible(enabled);
    }
    
    public void setAdsEnable(boolean enabled)
    {
        adsButton.setVisible(enabled);
    }

    public void showWindow(float time, final float seconds, float targetY)
    {
        // With both buttons shown, each sits 15 px to one side of the board centre with OR between
        // them. Otherwise both are centred and OR is hidden.
        if ((adsButton.isVisible()) && (coinButton.isVisible()))
        {
            orText.show();
            
            adsButton.setRight(board.getCenterX() - 15);
            coinButton.setLeft(board.getCenterX() + 15);
        }
        else
        {
            orText.hide();
            adsButton.setCenterX(board.getCenterX());
            coinButton.setCenterX(board.getCenterX());
        }
        
        // The panel starts with its top at y 0, below the parent's bottom. It overshoots to 20 px
        // above targetY, then settles back in the last 0.05 s.
        setTop(0);
		show();
		addAction(PActions.sequence(PActions.moveTo(0, 20 + targetY, time - 0.05f),
						   PActions.moveTo(0, targetY, 0.05f)));  // centering
        
        SequenceAction action = PActions.sequence();
        float delta = 0.06f;
        // Each step shows s to two decimals for 0.06 s. For example, seconds = 3 gives 3.00, 2.94,
        // 2.88 and so on, about 50 steps lasting about 3 s.
        for (float s = seconds; s > 0; s-=delta)
        {
            String timeText = String.format(Locale.ENGLISH, "%.2f", s);
            action.addAction(PActions.changeText(timeText, delta));
            // Red text and the timer loop start only when a value formats exactly as 1.50. With 3
            // seconds this is the 26th step, 3 - 25 × 0.06. A start value whose steps skip 1.50
            // never turns red.
            if (timeText.equals("1.50"))
            {
                action.addAction(PActions.color(Constants.colorRed));
                action.addAction(PActions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sounds.playLooping("timer");
                    }
                }));
            }
        }
        // The loop stops above zero, so 0.00 is shown explicitly before the timeout fires.
        action.addAction(PActions.changeText("0.00", delta));
        // Inside the anonymous Runnable, this would mean the Runnable, so the window is captured
        // here.
        final RecoverWindow window = this;
        action.addAction(PActions.run(new Runnable()
        {
            @Override
            public void run()
            {
                window.fire(new TimeOverEvent());
            }
        }));
        
        timerText.addAction(action);
		// The colour is reset on each show because the previous run may have left the text red.
		timerText.setColor(Color.WHITE);
    }
    
    public void Stop()
    {
        // Clearing the actions cancels the pending countdown, including the final TimeOverEvent
        // step.
        timerText.clearActions();
        sounds.stopSound("timer");
    }
    
    public void hideWindow(float time)
    {
        Stop();
        
        // The panel slides back down to y 0 and is hidden only after the slide.
        addAction(PActions.sequence(PActions.moveTo(0, 0, time),
						   PActions.hide()));
    }
}
