/*
 * Settings and credits screen. It holds a back button, a logo, a column of credit lines, and a
 * bottom row with rate, restore-purchases and sound-toggle buttons. handle maps each button press,
 * by the button's name, to a GameStage call, and Back returns to the menu. The sound toggle starts
 * from the sound manager's mute state, and a checked toggle means muted.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PCheckButton;
import com.garvadex.pixellib.ui.PPushButtonEvent;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;

public class SettingsGroup extends BaseUIGroup implements EventListener, IBackedGroup
{
	private PButton backButton;
	private PStaticActor studioActor;
	private PButton restoreInAppButton;
	private PCheckButton soundButton;
	private PButton rateButton;
    
    private GameStage gameStage;
	
	public SettingsGroup(PIResources resources, float width, float height, GameStage gameStage)
	{
		// The size must be set first, because every position below derives from getHeight,
		// getCenterX or getCenterY.
		setSize(width, height);
        this.gameStage = gameStage;
		
		createContent(resources, this);
	}
	
	private void createContent(PIResources resources, EventListener listener)
	{
		// back button
		backButton = new PButton(resources.getRegion("back"));
		backButton.setX(10);
		// The back button's top edge sits 10 px below the screen top.
		backButton.setTop(getHeight() - 10);
		backButton.addListener(listener);
        backButton.setName("backButton");
		addActor(backButton);
		
        // Headings are drawn in gold and names in dark gray.
        Color lineColor = Constants.colorGold;
        Color textColor = Color.DARK_GRAY;
        
		// studio
		studioActor = new PStaticActor(resources.getRegion("toxic_pixels"));
		studioActor.setCenterX(getCenterX());
		studioActor.setY(getHeight() - 55);
		addActor(studioActor);
        
        // Credit lines step in 10 px rows from centre + 50 down to centre - 70, with a 20 px gap
        // before each heading.
        PText textActor = new PText(resources.getFont("tinyFont"), "programming");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() + 50);
        textActor.setColor(lineColor);
        addActor(textActor);
        
        // Reusing the local variable only moves the reference; each earlier text stays on screen
        // as a child of the group.
        textActor = new PText(resources.getFont("tinyFont"), "Alex Morgan");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() + 40);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "graphics");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() + 20);
        textActor.setColor(lineColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Alex Morgan");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() + 10);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "special thanks");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 10);
        textActor.setColor(lineColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Sam Carter");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 20);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Jordan Lee");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 30);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Chris Doyle");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 40);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Robin Hale");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 50);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Taylor Brooks");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 60);
        textActor.setColor(textColor);
        addActor(textActor);
        
        textActor = new PText(resources.getFont("tinyFont"), "Casey Wren");
        textActor.setCenterX(getCenterX());
        textActor.setY(getCenterY() - 70);
        textActor.setColor(textColor);
        addActor(textActor);
		
		// The bottom row is anchored at y 10. The restore button sits 2 px lower at y 8, and the
		// other two are centred vertically on it.
		float buttonY = 10;
        
        // restore purchases
		restoreInAppButton = new PButton(resources.getRegion("restore_iap"));
		restoreInAppButton.setCenterX(getCenterX());
		restoreInAppButton.setY(buttonY - 2);
		restoreInAppButton.setName("restoreInAppButton");
		// this is the same object passed as listener by the constructor, so all four buttons
		// report to handle.
		restoreInAppButton.addListener(this);
		addActor(restoreInAppButton);
        
        // load user preferences
        boolean mute = resources.getSoundManager().isMute();
		
		soundButton = new PCheckButton(resources.getRegion("sound_on"), resources.getRegion("sound_off"));
		// The sound toggle goes 20 px right of the centred restore button, and the rate button 20
		// px left of it.
		soundButton.setLeft(restoreInAppButton.getRight() + 20);
        soundButton.setCenterY(restoreInAppButton.getCenterY());
		// Checked means muted, so the toggle mirrors the sound manager's current mute state.
		soundButton.setChecked(mute);
		soundButton.addListener(listener);
        soundButton.setName("soundButton");
		addActor(soundButton);
        
        rateButton = new PButton(resources.getRegion("rate"));
        rateButton.setRight(restoreInAppButton.getLeft() - 20);
        rateButton.setCenterY(restoreInAppButton.getCenterY());
        rateButton.setName("rateButton");
        rateButton.addListener(this);
        addActor(rateButton);
	}
	
	/**
	 * This reads the toggle's state, not the sound manager's.
	 */
	public boolean isMute()
	{
		return soundButton.isChecked();
	}

	@Override
    public boolean handle(Event event)
	{
		// The exact class comparison ignores subclasses of PPushButtonEvent.
		if (event.getClass() == PPushButtonEvent.class)
		{
            String name = event.getTarget().getName();
            if (name.equals("backButton"))
            {
                Back();
                // Only the back press returns true, marking the event handled; other presses fall
                // through to return false.
                return true;
            }
            else if (name.equals("soundButton"))
            {
                // Checked means mute, so the sound is enabled when unchecked.
                gameStage.ChangeSetting(!isMute());
            }
            else if (name.equals("rateButton"))
            {
                gameStage.Rate();
            }
            else if (name.equals("restoreInAppButton"))
            {
                gameStage.restoreInAppPurchase();
            }
		}
        
		return false;
	}

	@Override
	public boolean Back()
	{
        // Leaving settings is delegated entirely to the game stage.
        gameStage.fromSettingsToMenu();
        return false;
	}
}
