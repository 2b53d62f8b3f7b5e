/*
 * Draws and drives the in-game overlay on a libGDX scene2d stage: score text, coin indicator, a
 * three-star row, aiming markers, a tutorial sprite, switch and help buttons, bonus texts, an exit
 * dialog and a help panel. A touch flows through showControl, dragControl and then hideControl(x,
 * y), which stores the offset from the touch start in lastThrow and reports whether it clears a
 * minimum length. Button pushes reach handle and are routed by actor name to GameStage, the help
 * panel or the exit dialog. Positions derive from the group's width and height, so those must be
 * set before content is built.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PConverter;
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
import com.garvadex.pixelsky.game.actors.Chain;
import com.garvadex.pixelsky.game.actors.Compass;

/**
 * Registers itself as the listener on its own buttons and hands itself to the dialog and help
 * panel, so their buttons also land in handle.
 */
public class GameUIGroup extends BaseUIGroup implements EventListener,
		IBackedGroup {

	private PStaticActor touchActor;
	private PStaticActor crossActor;
	private Chain aimChainActor;
	private CoinIndicator coinActor;
	private PStaticActor[] starOnActors;
	private PStaticActor[] starOffActors;
	private Compass compassActor;
	private PText scoreActor;
	private PButton switchButton;
	private PButton helpButton;
	private BonusText bonusText;
	private BonusText colorBonusText;
	private HelpUIGroup helpGroup;
	private YesNoDialog exitDialog;

	private PSpriteActor tutorSprite;
	/**
	 * Displayed score, advanced by one on each updateScore call.
	 */
	private int lastScore = 0;
	/**
	 * Set by callers and read by showCatchedStars to decide how many lit stars to show.
	 */
	private int starsCount = 0;
	private GameStage gameStage;
	/**
	 * Replaced with a new vector on each hideControl(x, y) call and read back through
	 * getLastThrow.
	 */
	private Vector2 lastThrow;
	private PSoundManager sounds;
	
	public GameUIGroup(PIResources resources, float Width, float Height, GameStage stage) {
		setWidth(Width);
		setHeight(Height);
		gameStage = stage;
		lastThrow = new Vector2();
		sounds = resources.getSoundManager();
		// Runs after setWidth and setHeight because every layout value below reads getWidth or
		// getHeight.
		createContent(resources, this);
	}

	/**
	 * Scene2d draws children in the order they were added, so the dialog and help panel, added
	 * last, sit above everything else.
	 */
	private void createContent(PIResources r, EventListener l) {
		aimChainActor = new Chain(r.getRegion("aim_chain"));
		aimChainActor.hide();
		addActor(aimChainActor);
		compassActor = new Compass(r.getRegion("cross"));
		addActor(compassActor);
		
		crossActor = new PStaticActor(r.getRegion("error_cross"));
		crossActor.hide();
		addActor(crossActor);
		touchActor = new PStaticActor(r.getRegion("aim1"));
		touchActor.hide();
		addActor(touchActor);

		lastScore = 0;
		scoreActor = new PText(r.getFont(""), "0");
		scoreActor.setColor(new Color(1f, 1f, 1f, 1f));
		scoreActor.setCenterX(getWidth() / 2f);
		scoreActor.setY(getHeight() - 40);
		addActor(scoreActor);

		coinActor = new CoinIndicator(r);
		coinActor.setTop(getHeight() - 5);
		coinActor.hide();
		addActor(coinActor);

		starOnActors = new PStaticActor[3];
		starOffActors = new PStaticActor[starOnActors.length];
		
		float y = getHeight() - 13;
		// Each star steps 10 units right from x = 5, giving 5, 15 and 25; the lit star shares the
		// unlit star's spot and covers it because it is added later.
		for (int i = 0; i < starOnActors.length; i++) {
			PStaticActor sOff = new PStaticActor(r.getRegion("star_off"),
					i * 10 + 5, y);
			sOff.hide();
			starOffActors[i] = sOff;
			addActor(sOff);
			
			PStaticActor sOn = new PStaticActor(r.getRegion("star_on"),
					i * 10 + 5, y);
			sOn.hide();
			starOnActors[i] = sOn;
			addActor(sOn);
		}
		
		tutorSprite = new PSpriteActor(r.getRegion("control_help"), 11);
		tutorSprite.setX(getWidth() - 30);
		tutorSprite.setY(80);
		addActor(tutorSprite);
		
		switchButton = new PButton(r.getRegion("switch"));
		switchButton.setX(tutorSprite.getX());
		switchButton.setY(10);
		if (Settings.getUnlockedCharacterCount() == 1)
			switchButton.hide();
		switchButton.addListener(l);
		switchButton.setName("switchButton");
		addActor(switchButton);

		helpButton = new PButton(r.getRegion("help_button"));
		helpButton.setY(switchButton.getY());
		// Puts the help button's right edge at x = 30, mirroring the switch button at width - 30.
		helpButton.setX(30 - helpButton.getWidth());
		helpButton.setName("helpButton");
		helpButton.addListener(l);
		addActor(helpButton);

		bonusText = new BonusText(r.getFont("smallFont"), "Good");
		bonusText.setTop(scoreActor.getBottom() - 10);
		bonusText.hide();
		addActor(bonusText);

		colorBonusText = new BonusText(r.getFont("smallFont"), "Good");
		colorBonusText.setTop(bonusText.getBottom() - 2);
		colorBonusText.hide();
		addActor(colorBonusText);

		exitDialog = new YesNoDialog("To menu?", r, this);
		addActor(exitDialog);
		
		helpGroup = new HelpUIGroup(r, getWidth(), getHeight(), this);
		addActor(helpGroup);
	}
	
	public void hideTutorial() {
		float time = 0.3f;
		// Skips the slide when the sprite is already past the right edge, so a second call adds no
		// extra action.
		if (tutorSprite.getX() < getWidth()) 
			tutorSprite.addAction(PActions.sequence(PActions.moveTo(getWidth() + 30, tutorSprite.getY(), time), PActions.hide()));

		if (switchButton.isVisible()) {
			// Touch is disabled before the 0.3 s slide so the button cannot be pressed while
			// leaving; checkButtons turns it back on.
			switchButton.setTouchable(Touchable.disabled);
			switchButton.addAction(PActions.sequence(PActions.moveTo(getWidth() + 30, switchButton.getY(), time), PActions.hide()));
		}

		if (helpButton.isVisible()) {
			helpButton.setTouchable(Touchable.disabled);
			helpButton.addAction(PActions.sequence(PActions.moveTo(-30, helpButton.getY(), time), PActions.hide()));
		}
	}
	
	/**
	 * The resting x is width - 30; with Animate the sprite starts 30 units past the right edge and
	 * slides in over 0.3 s.
	 */
	public void showTutorial(boolean Animate) {		
		float time = 0.3f;
		tutorSprite.show();

		if (Animate) {
			tutorSprite.setX(getWidth() + 30);
			tutorSprite.addAction(
					Actions.moveTo(getWidth() - 30, tutorSprite.getY(), time)
			);
		} else 
			tutorSprite.setX(getWidth() - 30);
	}

	public void showCatchedCoins() {
		if (isVisible()) {
			// Clears earlier actions so a new catch restarts the slide instead of stacking a
			// second one.
			coinActor.clearActions();
			coinActor.refreshCoins();
			// Starts just off the right edge, then slides to 5 units inside it over 0.2 s.
			coinActor.setLeft(getRight() + 5);
			coinActor.show();
			SequenceAction actions = PActions.sequence();
			actions.addAction(PActions.moveTo(getWidth() - 5 - coinActor.getWidth(),
					coinActor.getY(), 0.2f));
	
			// Coin total reached 100: play success and blink the indicator
			if (Settings.getCoins() == Settings.CHARACTER_PRICE) {
				sounds.play("success");
				// Five hide/show cycles of 0.2 s each give a one-second blink before the usual
				// one-second hold and slide-out.
				for (int i = 0; i < 5; i++) {
					actions.addAction(PActions.hide());
					actions.addAction(PActions.delay(0.1f));
					actions.addAction(PActions.show());
					actions.addAction(PActions.delay(0.1f));
				}
			} else
				sounds.play("fins_coin", 0.3f);

			actions.addAction(PActions.delay(1f));
			actions.addAction(PActions.moveTo(getWidth() + 5, coinActor.getY(), 0.2f));
			actions.addAction(PActions.hide());
			coinActor.addAction(actions);
		}
	}
	
	/**
	 * Shows earned stars to a user
	 */
	public void showCatchedStars() {
		// All three empty slots are shown, then the first starsCount are covered by lit stars.
		for (int i = 0; i < starOffActors.length; i++)
			starOffActors[i].show();
			
		for (int i = 0; i < getStarsCount(); i++) 
			starOnActors[i].show();
		
		// Blinks for 1 s, waits 1 s, then hides all six star actors.
		SequenceAction actions = PActions.sequence();
		for (int i = 0; i < 5; i++) {
			actions.addAction(PActions.hide());
			actions.addAction(PActions.delay(0.1f));
			actions.addAction(PActions.show());
			actions.addAction(PActions.delay(0.1f));
		}
		
		actions.addAction(PActions.delay(1f));
		actions.addAction(PActions.run(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < starOffActors.length; i++) {
					starOffActors[i].hide();
					starOnActors[i].hide();
				}
			}
		}));
		
		// Only the last lit star runs the blink; starsCount must be between 1 and 3 for this index
		// to exist.
		starOnActors[getStarsCount() - 1].addAction(actions);
	}
	
	/**
	 * Undoes hideTutorial: puts both buttons back at their resting x, shows them and re-enables
	 * touch, with the switch shown only when more than one character is unlocked.
	 */
	private void checkButtons() {
		if (Settings.getUnlockedCharacterCount() > 1) {
			switchButton.setTouchable(Touchable.enabled);
			switchButton.show();
			switchButton.setPosition(getWidth() - 30, switchButton.getY());
		} else
			switchButton.hide();
			
		helpButton.setX(30 - helpButton.getWidth());
		helpButton.show();
		helpButton.setTouchable(Touchable.enabled);
	}
	
	@Override
	public boolean handle(Event event) {
		// Exact class comparison, so subclasses of PPushButtonEvent are not routed.
		if (event.getClass() == PPushButtonEvent.class) {
			String name = event.getTarget().getName();
			
			if (name.equals("switchButton"))
				gameStage.ChangeCharacter();

			if (name.equals("helpButton")) 
				helpGroup.show();

			if (name.equals("closeHelpButton")) 
				helpGroup.hide();
			

			// With the dialog visible, Back takes its third branch and leaves for the main menu.
			if (name.equals("yesDialogButton"))
				Back();

 			if (name.equals("noDialogButton"))
				ResumeGame();
		}
		
		// Always returns false, so the event is not marked handled.
		return false;
	}

	public void updateScore(int Score) {
		lastScore++;
		// Fires once per new record: with a best score of 12, only the step from 12 to 13 matches,
		// and scores below 10 never trigger it.
		if (lastScore == Settings.getBestScore() + 1 && lastScore >= 10) {
			showBonus("NEW RECORD", Color.WHITE, Constants.colorGold);
			sounds.play("new_score", 0.2f);
		}
		scoreActor.setText(String.valueOf(lastScore));
		// Re-centred after each text change because the width of the text changes with its digit
		// count.
		scoreActor.setCenterX(getWidth() / 2f);
	}
	
	public boolean isCanPlay() {
		return isVisible() && !helpGroup.isVisible();
	}
	
	public int getScore() {
		return lastScore;
	}

	public void resetScore() {
		// Starting at -1 lets updateScore step to 0 and redraw "0"; the record check cannot fire
		// since 0 is below 10.
		lastScore = -1;
		updateScore(0);
	}

	/**
	 * Screen coordinates are converted to logic coordinates, and all three markers are centred on
	 * the touch start, which the compass then keeps as the anchor.
	 */
	public void showControl(int screenX, int screenY) {
		touchActor.setCenter(PConverter.inputToLogicX(screenX),
				PConverter.inputToLogicY(screenY));
		touchActor.show();
		crossActor.setCenter(touchActor.getCenter());
		compassActor.setCenter(touchActor.getCenter());
	}

	public void dragControl(int screenX, int screenY) {
		if (touchActor.isVisible()) {
			touchActor.setCenter(PConverter.inputToLogicX(screenX),
					PConverter.inputToLogicY(screenY));
			// Measures the drag from the compass centre, which still holds the touch start.
			if (checkControl(
					PConverter.inputToLogicX(screenX)
							- compassActor.getCenterX(),
					PConverter.inputToLogicY(screenY)
							- compassActor.getCenterY())) {
				crossActor.hide();
				compassActor.show();
				aimChainActor.show();
				aimChainActor.setPoint1(touchActor.getCenter());
				// The cross has not moved since showControl, so the chain runs from the current
				// touch back to the start point.
				aimChainActor.setPoint2(crossActor.getCenter());
				compassActor.setVector(touchActor.getCenter().sub(
						compassActor.getCenter()));
			} else {
				compassActor.hide();
				crossActor.show();
				aimChainActor.hide();
			}
		}
	}

	public boolean hideControl(int screenX, int screenY) {
		hideControl();
		lastThrow = new Vector2(
				PConverter.inputToLogicX(screenX) - compassActor.getCenterX(),
				PConverter.inputToLogicY(screenY) - compassActor.getCenterY()
			);
		// True when the release point is at least the minimum distance from the start, meaning
		// lastThrow counts as a throw.
		return checkControl(lastThrow.x, lastThrow.y);
	}
	
	public void hideControl() {
		touchActor.hide();
		compassActor.hide();
		crossActor.hide();
		aimChainActor.hide();
	}
	
	public void showBonus(String bonusText, Color bonusColor) {
		this.bonusText.showBonus(bonusText, bonusColor, 0f);
	}
	/**
	 * The two-colour overload uses the second bonus text, placed just below the first, so a record
	 * message can share the screen with an attempt message.
	 */
	public void showBonus(String bonusText, Color bonusColor, Color textColor) {
		colorBonusText.showBonus(bonusText, bonusColor, textColor, 0f);
	}
	
	public Vector2 getLastThrow() {
		return lastThrow;
	}
	
	private boolean checkControl(float dx, float dy) {
		float minDist = 10;
		// Uses Manhattan distance: dx = 6, dy = 3 gives 9 and fails, while dx = 6, dy = 4 gives 10
		// and passes.
		return !(Math.abs(dx) + Math.abs(dy) < minDist);
	}
	
	private void showAttempts(float time) {
		bonusText.showBonus("Attempt " + Settings.getAttempts(),
				Color.WHITE, time);
	}
	
	@Override
	public void slideAndShow(int Dimension, float Time) {
		// Restores buttons, tutorial and dialog before the parent slide so the group appears in
		// its starting state.
		checkButtons();
		showTutorial(false);
		showAttempts(0.5f);
		exitDialog.hide();
		super.slideAndShow(Dimension, Time);
	}
	
	/**
	 * Brings the overlay back to a fresh round: score 0, no stars, attempt banner, origin
	 * position, touch enabled.
	 */
	public void reset() {
		checkButtons();
		exitDialog.hide();
		showTutorial(false);
		resetScore();
		setStarsCount(0);
		showAttempts(0.3f);
		setPosition(0,0);
		setTouchable(Touchable.enabled);
		show();
	}
	
	public void setStarsCount(int starsCount) {
		this.starsCount = starsCount;
	}
	
	public int getStarsCount() {
		return starsCount;
	}
	
	@Override
	public boolean Back() {
		if (helpGroup.isVisible()) {
			helpGroup.hide();
		} else if (!exitDialog.isVisible()) {
			exitDialog.showDialog(true);
			gameStage.Pause();
		} else {
			gameStage.ToMainMenu();
		}
		return false;
	}
	
	/**
	 * Reached from the dialog's no button; calls the same Pause method that opened the dialog,
	 * then hides the dialog.
	 */
	private void ResumeGame() {
		gameStage.Pause();
		exitDialog.hide();
	}
	
}
