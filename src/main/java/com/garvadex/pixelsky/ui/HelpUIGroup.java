/*
 * Shows a help overlay: a dimmed background, a first page that slides in from the top, a second
 * page that fades in and out over it in an endless loop, and an OK button. The group starts
 * invisible. show resets and plays the entrance, and hide plays the exit and hides the group once
 * the slides finish. The OK button reports to the listener passed in, under the name
 * "closeHelpButton", so closing is left to that listener.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.ui.PButton;

public class HelpUIGroup extends PGroup
{
	protected PStaticActor background;
	private PStaticActor helpActor;
	private PStaticActor helpSecondPageActor;
	private PButton okButton;
	
	private static final float SHOW_TIME = 0.4f;
	/**
	 * With SHOW_TIME, the second page takes 0.4 s to fade in, stays 4 s, takes 0.4 s to fade out
	 * and stays hidden 4 s, an 8.8 s cycle.
	 */
	private static final float PAGE_TIME = 4.0f;	
	
	
	public HelpUIGroup(PIResources resources, float width, float height, EventListener listener)
	{
		this.setWidth(width);
		this.setHeight(height);
		
		createContent(resources, listener);
		this.setVisible(false);
	}

	private void createContent(PIResources resources, EventListener listener)
	{
		background = new PStaticActor(resources.getRegion("black"));
		background.setWidth(getWidth());
		background.setHeight(getHeight());
		background.setColor(new Color(0, 0, 0, 0.2f));
		addActor(background);
		
		helpActor = new PStaticActor(resources.getRegion("help01"));
		helpActor.setCenter(this.getCenter());
		addActor(helpActor);
		
		helpSecondPageActor = new PStaticActor(resources.getRegion("help02"));
		// The second page is placed over the first; show sets its height.
		helpSecondPageActor.setX(helpActor.getX());
		helpSecondPageActor.hide();
		addActor(helpSecondPageActor);
		
		
		okButton = new PButton(resources.getRegion("yes_button"));
		okButton.setY(getHeight()-60);
		okButton.setCenterX(getCenterX());
		okButton.addListener(listener);
		okButton.hide();
		okButton.setName("closeHelpButton");
		addActor(okButton);
	}
	
	@Override
	public void show()
	{
		this.setVisible(true);
		// A hide still pending from a quick close would hide the group again.
		this.clearActions();
		float time = 0.2f;
		// The first page is centred vertically, then raised 10 px.
		float helpY = getHeight() / 2f - helpActor.getHeight() / 2f + 10;
		
		this.setTouchable(Touchable.enabled);
		background.setColor(new Color(0, 0, 0, 0));
		background.addAction(PActions.color(new Color(0, 0, 0, 0.4f), time));
		
		// The page starts above the top edge, overshoots 5 px below its target and settles.
		helpActor.setBottom(getHeight());
		helpActor.addAction(PActions.sequence(
		PActions.moveTo(helpActor.getX(), helpY-5, time),
		PActions.moveTo(helpActor.getX(), helpY, time)
		));
		
		// The bottom of the second page is put at the first page's resting y.
		helpSecondPageActor.setBottom(helpY);
		helpSecondPageActor.show();
		helpSecondPageActor.setAlpha(0);
		helpSecondPageActor.addAction(PActions.sequence(
			PActions.delay(2),
			PActions.forever(PActions.sequence(
				PActions.fadeIn(SHOW_TIME),
				PActions.delay(PAGE_TIME),
				PActions.fadeOut(SHOW_TIME),
				PActions.delay(PAGE_TIME)
			)
		)));
		
		
		
		okButton.show();
		okButton.setTop(-10);
		okButton.addAction(PActions.sequence(
			PActions.moveTo(okButton.getX(), helpY-okButton.getHeight()-5, time),
			PActions.moveTo(okButton.getX(), helpY-okButton.getHeight()-10, time),
			PActions.touchable(Touchable.enabled)
		));
		
	}
	
	@Override
	public void hide()
	{
		// Without this guard, a second call would queue another round of exit animations.
		if (!this.isVisible())
			return;
		
		float time = 0.2f;
		
		okButton.setTouchable(Touchable.disabled);
		helpSecondPageActor.hide();
		helpSecondPageActor.clearActions();
		this.background.addAction(PActions.color(new Color(0,0,0,0), time));
		helpActor.addAction(PActions.moveTo(helpActor.getX(), getHeight(), time));
		okButton.addAction(PActions.moveTo(okButton.getX(), -okButton.getHeight()-10, time));
		// The group is hidden only after the 0.2 s slides are done, so they stay visible while
		// they play.
		this.addAction(PActions.sequence(PActions.delay(time), PActions.hide()));
	}
}
