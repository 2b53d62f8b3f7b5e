/*
 * Runs the gift screen, where the player opens a gift for a coin reward and then picks where to go
 * next. showGroup sets the amount, slides the gift, back button and coin counter into view, and
 * hides the result text and service buttons. A tap on any part of the gift reaches handle, which
 * calls openGift. openGift plays the opening animation, saves the reward through Settings, shows
 * the amount and the time until the next gift, and then brings up the shop, play and rate buttons.
 * The coins field holds the amount from showGroup until openGift reads it.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.ui.PBlinkButton;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PPushButtonEvent;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;
import com.garvadex.pixelsky.Settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The group is its own listener for every button it creates, so handle dispatches on the actor
 * name set in createContent.
 */
public class GiftGroup extends PGroup implements EventListener, IBackedGroup
{
	protected PStaticActor background;
	protected PButton backButton;
	protected PButton giftBodyButton;
	protected PButton giftHeadButton;
	protected PButton giftButton;
	protected PStaticActor arrowActor;
	protected PText giftText;
	
	protected PBlinkButton shopButton;
	protected PBlinkButton playButton;
	protected PButton rateButton;
	protected PText nextGiftText;
	
	private CoinIndicator coinActor;
	
	/**
	 * Fifteen coin sprites are built once and reused by each opening; they are added when the
	 * coins fly and removed when they land.
	 */
	private ArrayList<PSpriteActor> coinSprites;
	/**
	 * Its fixed seed makes each new group scatter its coins along the same sequence of positions.
	 */
	private Random rnd;
	private int coins;
	
	protected GameOverUIGroup gameOverUI;
	private GameStage gameStage;
	
	public GiftGroup(PIResources resources, float width, float height, GameOverUIGroup gameOverUI, GameStage gameStage)
	{
		this.setWidth(width);
		this.setHeight(height);
		this.gameOverUI = gameOverUI;
		this.gameStage = gameStage;
		
		createContent(resources, this);
	}

	private void createContent(PIResources resources, EventListener listener)
	{
		background = new PStaticActor(resources.getRegion("black"));
		background.setWidth(getWidth());
		background.setHeight(getHeight());
		background.setColor(new Color(109f/255f, 130f/255f, 191f/255f, 0));
		addActor(background);
		
		giftBodyButton = new PButton(resources.getRegion("gift_body"));
		giftBodyButton.addListener(listener);
		giftBodyButton.setName("openGiftButton");
		giftBodyButton.setCenterX(this.getCenterX());
		addActor(giftBodyButton);
		
		giftHeadButton = new PButton(resources.getRegion("gift_head"));
		giftHeadButton.addListener(listener);
		// The body, the head and the gift button share one name, so a tap on any of them opens the
		// gift.
		giftHeadButton.setName("openGiftButton");
		giftHeadButton.setCenterX(this.getCenterX());
		addActor(giftHeadButton);
		
		arrowActor = new PStaticActor(resources.getRegion("shop_arrow"));
		arrowActor.hide();
		addActor(arrowActor);
		
		
		backButton = new PButton(resources.getRegion("back"));
		backButton.addListener(listener);
		backButton.setName("backButton");
		addActor(backButton);
		
		giftButton = new PButton(resources.getRegion("gift_button"));
		giftButton.addListener(listener);
		giftButton.setName("openGiftButton");
		giftButton.setCenterX(this.getCenterX());
		addActor(giftButton);
		
		coinActor = new CoinIndicator(resources);
		addActor(coinActor);
		
		giftText = new PText(resources.getFont("bigFont"), "100");
		giftText.setCenter(this.getCenter());
		giftText.setColor(Constants.colorGold);
		giftText.hide();
		addActor(giftText);
		
		shopButton = new PBlinkButton(resources.getRegion("shop"), resources.getRegion("shop_blink"), getCenterX()-45, 0);
		shopButton.addListener(listener);
		shopButton.setName("shopButton");
		addActor(shopButton);
		
		playButton = new PBlinkButton(resources.getRegion("play"), resources.getRegion("play_blink"), getCenterX()-9, 0);
		playButton.addListener(listener);
		playButton.setName("playButton");
		addActor(playButton);
		
		rateButton = new PButton(resources.getRegion("rate"), getCenterX()+27, 0);
		rateButton.addListener(listener);
		rateButton.setName("rateButton");
		addActor(rateButton);
		
		coinSprites = new ArrayList<PSpriteActor>();
		// The loop bound sets how many coins fly out per opening.
		for (int i=0; i<15; i++)
			coinSprites.add(new PSpriteActor(resources.getRegion("coin"), 6));
		rnd = new Random(11);
		
		nextGiftText = new PText(resources.getFont("tinyFont"), "");
		nextGiftText.hide();
		addActor(nextGiftText);
	}
	
	
	public void showGroup(int coins)
	{
		gameStage.showBanner(false);
		this.show();
		setCoins(coins);
		
		float time = 0.2f;
		// The background starts fully transparent in createContent, so this fades it in over the
		// same 0.2 s as the slides.
		background.addAction(PActions.fadeIn(time));
		
		// The body starts at the group's top edge and drops to the centre, then bounces 10 px up
		// and 5 back, ending 5 px above centre; taps stay off until it lands.
		giftBodyButton.setBottom(getTop());
		giftBodyButton.addAction(PActions.sequence(
				PActions.touchable(Touchable.disabled),
				PActions.moveTo(giftBodyButton.getX(), getCenterY() - giftBodyButton.getHeight() / 2f, time),
				PActions.moveBy(0, 10, 0.1f),
				PActions.moveBy(0, -5, 0.1f),
				PActions.touchable(Touchable.enabled)
		));
		
		giftHeadButton.setBottom(getTop());
		giftHeadButton.addAction(PActions.sequence(
				PActions.touchable(Touchable.disabled),
				PActions.moveTo(giftHeadButton.getX(), getCenterY() + giftHeadButton.getHeight() / 2f - 17, time),
				PActions.moveBy(0, 15, 0.15f),
				PActions.moveBy(0, -10, 0.1f),
				PActions.touchable(Touchable.enabled)
		));
		
		arrowActor.hide();
		// Clearing first stops a forever loop from an earlier showing from piling up with the new
		// one.
		arrowActor.clearActions();
		arrowActor.setCenterX(this.getCenterX());
		arrowActor.setY(getCenterY() + giftHeadButton.getHeight() / 2f + giftHeadButton.getHeight());
		arrowActor.addAction(PActions.sequence(
		PActions.delay(time),
		PActions.show(),
		PActions.forever(PActions.sequence(
		PActions.moveBy(0, 5, 0.15f),
		PActions.moveBy(0, -5, 0.15f)
		))
		));
		
		
		// The back button starts just past the left edge and slides in to x = 10.
		backButton.setRight(0);
		backButton.setY(getHeight() - 30);
		backButton.addAction(PActions.sequence(
				PActions.touchable(Touchable.disabled),
				PActions.moveTo(10, backButton.getY(), time),
				PActions.touchable(Touchable.enabled)
		));
		
		giftButton.show();
		// The gift button starts with its top 5 px below the bottom edge and rises to sit 20 px
		// below the gift.
		giftButton.setTop(-5);
		giftButton.addAction(PActions.moveTo(giftButton.getX(), getCenterY() - giftHeadButton.getHeight() / 2f - giftButton.getHeight() - 20, time));
		
		coinActor.refreshCoins();
		// The counter enters from 10 px past the right edge and ends 10 px inside it.
		coinActor.setLeft(this.getWidth()+10);
		coinActor.setY(backButton.getY()+5);
		float targetX = this.getWidth()-10-coinActor.getWidth();
		coinActor.addAction(PActions.moveTo(targetX, coinActor.getY(), time));
				
		giftText.hide();
		nextGiftText.hide();
		
		
		// The service buttons stay hidden until a gift is opened; checkServiceButtons shows them.
		shopButton.hide();
		playButton.hide();
		rateButton.hide();
	}

	private void openGift()
	{
		arrowActor.hide();
		giftButton.hide();
		
		// Disabling both parts stops a second tap from opening the same gift again and adding its
		// coins twice; a drop still running is cleared first, as it ends by enabling them.
		giftHeadButton.clearActions();
		giftBodyButton.clearActions();
		giftHeadButton.setTouchable(Touchable.disabled);
		giftBodyButton.setTouchable(Touchable.disabled);
		
		giftBodyButton.addAction(PActions.sequence(
				PActions.moveBy(0, -25, 0.1f),
				PActions.delay(0.1f),
				PActions.moveBy(0, 5, 0.1f),
				PActions.moveBy(0, -5, 0.1f)
		));
		
		giftHeadButton.addAction(PActions.sequence(
				PActions.moveBy(0, -25, 0.1f),
				PActions.moveBy(0, -5, 0.1f),
				PActions.moveBy(0, 70, 0.1f),
				PActions.moveBy(0, -5, 0.1f)
		));
		
		// The amount comes from the coins field set by showGroup.
		giftText.setText("@ " + getCoins());
		giftText.setCenter(getCenter());
		
		giftText.addAction(PActions.sequence(
				PActions.delay(0.2f),
				PActions.show(),
				PActions.run(new Runnable()
				{
					@Override
					public void run()
					{
						addAnimatedCoins();
						
						checkServiceButtons();
					}
				}),
				PActions.moveBy(0, 27, 0.1f),
				PActions.moveBy(0, -10, 0.1f),
				PActions.moveBy(0, 5, 0.1f)
		));
		
		// The coins leave at 0.2 s and take 0.1 + 0.3 + 0.15 s, landing at 0.75 s, so refreshing
		// the counter at 0.8 s shows the new total after they arrive.
		coinActor.addAction(PActions.sequence(
				PActions.delay(0.8f),
				PActions.run(new Runnable()
				{
					@Override
					public void run()
					{
						coinActor.refreshCoins();
						coinActor.setRight(GiftGroup.this.getWidth()-10);
					}
				})
		));
		
		// The gift is saved before the wait text is built, so getTimeToGiftStr sees the new count
		// and a last-gift time of now, and shows the full wait; after the first gift that reads
		// "NEXT GIFT IN 0:05".
		saveGift(getCoins());
		nextGiftText.setText(getTimeToGiftStr());
		nextGiftText.setCenterX(getCenterX());
		nextGiftText.setY(50);
		nextGiftText.addAction(PActions.sequence(
				PActions.delay(0.2f),
				PActions.show(),
				PActions.moveBy(0, 5, 0.1f),
				PActions.moveBy(0, -5, 0.1f),
				PActions.moveBy(0, 5, 0.1f)
		));
		
		
	}

	private void saveGift(int coins)
	{
		Settings.setGiftsCount(Settings.getGiftsCount()+1);
		Settings.updateLastGiftDate();
		
		Settings.addCoins(coins);
	}

	private void addAnimatedCoins()
	{
		for (PSpriteActor s : coinSprites)
		{
			this.addActor(s);
			s.setCenter(getCenter());
			// Each coin scatters to a random point at least 10 px in from either side and within
			// 20 px of the vertical centre, then flies to where the counter is at that moment.
			float x = 10+rnd.nextFloat()*(getWidth()-20);
			float y = getCenterY()-20+rnd.nextFloat()*40;
			s.addAction(PActions.sequence(
				PActions.moveTo(x, y, 0.1f),
				PActions.delay(0.3f),
				PActions.moveTo(coinActor.getX(), coinActor.getY(), 0.15f),
				PActions.removeActor()
					));
		}
		
	}

	private void checkServiceButtons()
	{
		float time = 0.1f;
		float y = 20f;
		// The shop blinks only when the player can afford a character and some are still locked;
		// play blinks otherwise, so exactly one of the two blinks.
		shopButton.setIsBlink(Settings.getCoins()>=Settings.CHARACTER_PRICE && Settings.CHARACTER_COUNT>Settings.getUnlockedCharacterCount());
		shopButton.show();
		// Each button starts with its top at the bottom edge and rises to y = 20.
		shopButton.setTop(0);
		shopButton.addAction(PActions.moveTo(shopButton.getX(), y, time));
		
		playButton.setIsBlink(!shopButton.isBlink());
		playButton.show();
		playButton.setTop(0);
		playButton.addAction(PActions.moveTo(playButton.getX(), y, time));
		
		rateButton.show();
		rateButton.setTop(0);
		rateButton.addAction(PActions.moveTo(rateButton.getX(), y, time));
	}

	@Override
	public boolean handle(Event event)
	{
		// The class is compared exactly, so subclasses of PPushButtonEvent are not handled here.
		if (event.getClass() == PPushButtonEvent.class)
		{
			String name = event.getTarget().getName();
			if (name.equals("backButton"))
			{
				Back();
				return true;
			}
			if(name.equals("openGiftButton"))
			{
				openGift();
				return true;
			}
			
			if(name.equals("shopButton"))
			{
				gameStage.fromGiftToShop();
				return true;
			}
			
			if(name.equals("playButton"))
			{
				// Play resets the game and then closes this screen through Back, which refreshes
				// the game-over screen first.
				gameStage.ResetGame(false);
				Back();
				return true;
			}
			
			if(name.equals("rateButton"))
			{
				gameStage.Rate();
				return true;
			}
		}
		// Events that are not button pushes, and unknown names, are left unhandled.
		return false;
	}

	public int getCoins()
	{
		return coins;
	}

	public void setCoins(int coins)
	{
		this.coins = coins;
	}

	@Override
	public boolean Back()
	{
		gameOverUI.refresh();
		this.hide();
		return true;
	}
	
	/**
	 * Builds the countdown from the gift count and the time since the last gift. No gifts yet, or
	 * a wait already over, gives an empty string. For a third or later gift taken 2 h 15 min ago,
	 * h = 2 and m = 15, so it prints 6 - 2 - 1 = 3 hours and (60 - 15) % 60 = 45 minutes, "NEXT
	 * GIFT IN 3:45".
	 */
	public static String getTimeToGiftStr()
	{
		int gifts = Settings.getGiftsCount();
		if (gifts==0)
			return "";
		
		Date now = new Date();
		long time = now.getTime() - Settings.getLastGiftDate().getTime();
		
		// m is minutes past the whole hour, and h is whole hours elapsed.
		long m = (time / 60000) % 60;
		long h = time / (3600000);		
		
		
		// The first and second waits are under an hour, so a whole hour passed means the gift is
		// due.
		if (gifts==1)
			return (h>0 || m>=5) ? "" : String.format("NEXT GIFT IN 0:%02d", 5 - m);
		if (gifts==2)
		{
			return (h>0 || m>=30) ? "" : String.format("NEXT GIFT IN 0:%02d", 30 - m);
		}
		if (gifts>2 && h >= 6)
			return "";
		
		// A partial minute count borrows an hour; at exactly 2 h 0 min, m = 0 gives "4:00".
		return String.format("NEXT GIFT IN %d:%02d", 6 - h - (m>0 ? 1 : 0), (60 - m) % 60);
	}

}
