/*
 * Builds and runs the main menu: a bobbing logo, the play and records buttons beneath it, a bottom
 * row of shop, achievements, rate or remove-ads, and settings, a coin counter, and an exit dialog.
 * Each button reports to handle, which matches the actor name and calls the matching GameStage
 * action. The ads setting picks whether remove-ads or rate is shown, and it is checked again
 * whenever the menu slides in or is reset. Back, from the platform or from the dialog's yes
 * button, first opens the exit dialog and exits the app only while the dialog is already showing.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PPushButtonEvent;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;
import com.garvadex.pixelsky.Settings;

public class MainMenuUIGroup extends BaseUIGroup implements EventListener, IBackedGroup
{
	private PButton playButton;
	private PButton recordButton;
	private PButton shopButton;
	private PButton archievementButton;
	private PButton rateButton;
	private PButton removeAdsButton;
	private PButton settingsButton;
	
	private CoinIndicator coinActor;
	private YesNoDialog exitDialog;
	private GameStage gameStage;
	
	public MainMenuUIGroup(PIResources resources, float width, float height, GameStage gameStage)
	{
		this.setWidth(width);
		this.setHeight(height);
		this.gameStage = gameStage;
		
		createContent(resources, this);
		
	}

	private void createContent(PIResources resources, EventListener listener)
	{
		float logoCenterY = getCenterY() + 10;
		float time = 1.8f;
									
		PStaticActor gameLogo = new PStaticActor(resources.getRegion("game_logo"));
		gameLogo.setCenterX(this.getCenterX() + 5);
		gameLogo.setCenterY(logoCenterY);					
		// Both moves use coordinates fixed at creation, so the logo bobs 6 px up and back over 1.8
		// s each way, indefinitely.
		Action moveUp = Actions.moveTo(gameLogo.getX(), gameLogo.getY() + 6, time);
		Action moveBack = Actions.moveTo(gameLogo.getX(), gameLogo.getY(), time);
		gameLogo.addAction(Actions.forever(Actions.sequence(moveUp, moveBack)));
		this.addActor(gameLogo);
								
		playButton = new PButton(resources.getRegion("play_button"));
		recordButton = new PButton(resources.getRegion("record_button"));	
		
		
		playButton.setTop(gameLogo.getBottom() - 10);
		recordButton.setTop(gameLogo.getBottom() - 10);

		// Play and records sit 10 px under the logo, one on each side of the centre, 20 px apart.
		playButton.setRight(this.getCenterX() - 10);
		recordButton.setLeft(this.getCenterX() + 10);
		
		playButton.setName("playButton");
		recordButton.setName("recordButton");
		
		playButton.addListener(listener);
		recordButton.addListener(listener);
		
		this.addActor(playButton);
		this.addActor(recordButton);
		
		float buttonY = 10;
	
		shopButton = new PButton(resources.getRegion("shop"));
		shopButton.addListener(listener);
		shopButton.setY(buttonY);
		shopButton.setX(10);
		shopButton.setName("shopButton");
		this.addActor(shopButton);
		
		archievementButton = new PButton(resources.getRegion("archievement"));
		archievementButton.setName("archievementButton");
		archievementButton.addListener(listener);
		archievementButton.setY(buttonY);
		archievementButton.setRight(getWidth()/2f - 11);
		this.addActor(archievementButton);
		
		removeAdsButton = new PButton(resources.getRegion("remove_ads"));
		removeAdsButton.setName("removeAdsButton");
		removeAdsButton.addListener(listener);
		removeAdsButton.setY(buttonY);
		// Remove-ads and rate share this spot; checkButtons shows only one of them.
		removeAdsButton.setLeft(getWidth()/2f + 11);
		removeAdsButton.hide();
		this.addActor(removeAdsButton);
				
		rateButton = new PButton(resources.getRegion("rate"));
		rateButton.setName("rateButton");
		rateButton.addListener(listener);
		rateButton.setY(buttonY);
		rateButton.setLeft(getWidth()/2f + 11);
		this.addActor(rateButton);
		
		settingsButton = new PButton(resources.getRegion("settings"));
		settingsButton.setRight(getWidth() - 10);
		settingsButton.setY(buttonY);
		settingsButton.addListener(listener);
		settingsButton.setName("settingsButton");
		this.addActor(settingsButton);

		
		
		coinActor = new CoinIndicator(resources);
		coinActor.setTop(this.getHeight()-10);
		setCoins(Settings.getCoins());
		
		addActor(coinActor);
		
		// The dialog's buttons report back to this group as "yesDialogButton" and
		// "noDialogButton".
		exitDialog = new YesNoDialog("Exit?", resources, this);
		this.addActor(exitDialog);
		
		checkButtons();

	}
	
	@Override
	public void slideAndShow(int dim, float time)
	{
		// The buttons and the coin count are refreshed before the slide, so the menu already shows
		// current values as it appears.
		checkButtons();
		setCoins(Settings.getCoins());
		super.slideAndShow(dim, time);
		
	}
	
	public void reset()
	{
		checkButtons();
		// Reset puts the menu back at the origin and lets it take taps again, whatever an earlier
		// slide left behind.
		this.setPosition(0, 0);
		this.setTouchable(Touchable.enabled);
		setCoins(Settings.getCoins());
		show();
		
	}

	private void checkButtons()
	{
		// With ads on, remove-ads shows and rate hides; with ads off, it is the other way round.
		removeAdsButton.setVisible(Settings.isShowAds());
		rateButton.setVisible(!removeAdsButton.isVisible());
		
	}
	
	public void setCoins(int coins)
	{
		coinActor.setCoins(coins);
		// The counter is aligned again after each update, so its right edge stays 10 px from the
		// group's edge for any value.
		coinActor.setRight(getWidth()-10);
	}
	
	@Override
	public boolean handle(Event event)
	{
		if (event.getClass() == PPushButtonEvent.class)
		{
			String name = event.getTarget().getName();
			if (name.equals("playButton"))
			{
				gameStage.StartGame();
			} else
			if (name.equals("recordButton"))
			{
				gameStage.ShowRecords();
			}else 
			if (name.equals("shopButton"))
			{
				gameStage.fromMenuToShop();
			}else
			if (name.equals("rateButton"))
			{
				gameStage.Rate();
			}else
			if (name.equals("archievementButton"))
			{
				gameStage.ShowArchievements();
			}else 
			if (name.equals("removeAdsButton"))
			{
				gameStage.removeAds();
			}else 
			if (name.equals("settingsButton"))
			{
				gameStage.fromMenuToSettings();
			}else 
				
			if (name.equals("yesDialogButton"))
			{
				// Yes goes through Back, and since the dialog is showing at that point, the app
				// exits.
				this.Back();
			}else 
			if (name.equals("noDialogButton"))
			{
				this.exitDialog.hide();
			}
		}
		// Every push, matched or not, is returned as unhandled.
		return false;
	}
	
	@Override
	public boolean Back()
	{
		// The first Back opens the exit dialog, and a second Back while it is showing exits the
		// app.
		if (!exitDialog.isVisible())
			exitDialog.showDialog(true);
		else
			Gdx.app.exit();
		return true;
	}

	
}
