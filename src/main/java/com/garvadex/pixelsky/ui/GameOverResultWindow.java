/*
 * Game-over panel with a caption, share button, three star slots, score and best score.
 * reset(score, best, stars) drives one PTimer through tagged phases: the "set score" phase counts
 * the score up over 1 s with a looping sound, the "set stars" phase reveals one star each 0.1 s,
 * and, only on a new record, the "set best" phase raises the best score over 0.5 s and blinks the
 * NEW label. timerTick and timerFinished choose their work from the timer's tag, and each phase
 * starts the next. isFinished reports when the sequence has ended.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PITimerListener;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.PTimer;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PNinePatchButton;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;

public class GameOverResultWindow extends PGroup implements PITimerListener {
	private PStaticActor board;
	private PText scoreText;
	/**
	 * Final score that the count-up ends on; getScore returns it even while the animation is still
	 * running.
	 */
	private int targetScore = 0;
	private int bestScore = 0;
	private PText bestText;
	private PButton[] yellowStars;
	private PStaticActor[] whiteStars;
	private PStaticActor newLabel;
	private PTimer timer;
	private PSoundManager soundManager;
	private static String pointSoundName = "points";
	/**
	 * Stars still to reveal; each star-phase tick takes one away.
	 */
	private int targetStars = 0;
	/**
	 * -1 means no looping point sound is being tracked.
	 */
	private long pointSoundId = -1;
	private PButton shareButton;
	private PNinePatchButton captionButton;
	private GameStage stage;

	public GameOverResultWindow(PIResources resources, float width,
			GameStage stage, EventListener listener) {
		setWidth(width);
		this.stage = stage;
		CreateContent(resources, listener);
		// The height follows the panel, so setTop(0) puts the whole window below the parent's y =
		// 0 line.
		setHeight(board.getHeight());
		setTop(0);
		hide();

		soundManager = resources.getSoundManager();
	}

	private void CreateContent(PIResources resources,
			EventListener listener) {
		board = new PStaticActor(resources.getRegion("panel"));
		board.setCenterX(getWidth() / 2);
		addActor(board);

		// caption
		captionButton = new PNinePatchButton("GAME OVER",
				resources.getFont("smallFont"),
				resources.getRegion("header_panel"), 4, 4, 3, 5);
		captionButton.setTextColor(Constants.colorGold);
		captionButton.setName("gameOverCaption");
		captionButton.addListener(listener);
		captionButton.setCenterX(board.getCenterX());
		captionButton.setY(board.getTop() - 6);
		addActor(captionButton);

		// share button
		shareButton = new PButton(resources.getRegion("social_long"));
		shareButton.setName("socialButton");
		shareButton.addListener(listener);
		shareButton.setPosition(board.getX() + 14, board.getY() + 5);
		addActor(shareButton);

		// stars
		whiteStars = new PStaticActor[3];
		yellowStars = new PButton[3];
		// Each white star sits under a hidden yellow star button at the same spot, 20 units apart;
		// showing the yellow one marks that star as earned.
		for (int i = 0; i < whiteStars.length; i++) {
			whiteStars[i] = new PStaticActor(resources.getRegion("white_star"),
					board.getLeft() + 5 + i * 20, 32);
			addActor(whiteStars[i]);
			yellowStars[i] = new PButton(resources.getRegion("yellow_star"),
					board.getLeft() + 5 + i * 20, 32);
			yellowStars[i].setName("star");
			yellowStars[i].addListener(listener);
			yellowStars[i].hide();
			addActor(yellowStars[i]);
		}

		// score
		PStaticActor scoreLabel = new PStaticActor(
				resources.getRegion("score_label"), board.getX() + 83, 60);
		addActor(scoreLabel);
		scoreText = new PText(resources.getFont("smallFont"), "00000");
		scoreText.setRight(scoreLabel.getRight() + 2);
		scoreText.setTop(scoreLabel.getBottom() - 2);
		addActor(scoreText);

		// best score

		PStaticActor bestLabel = new PStaticActor(
				resources.getRegion("best_label"), board.getX() + 92, 30);
		addActor(bestLabel);
		newLabel = new PStaticActor(resources.getRegion("new_label"), 0,
				bestLabel.getY()); 
		newLabel.setRight(bestLabel.getLeft() -1); 
		newLabel.hide();
		addActor(newLabel);

		bestText = new PText(resources.getFont("smallFont"), "00000");
		bestText.setRight(bestLabel.getRight() +2);
		bestText.setTop(bestLabel.getBottom() -2 );
		addActor(bestText);

		// timer
		timer = new PTimer();
		timer.setListener(this);
		addActor(timer);
	}

	public void reset(int score, int bestScore, int stars) {
		// The no-argument reset stops any running phase and sound first, so a call in
		// mid-animation starts over from the score phase.
		reset();
		startScoreTimer(timer);
		pointSoundId = soundManager.playLooping(pointSoundName);
		this.targetScore = score;
		this.targetStars = stars;
		setBestScore(bestScore);
	}

	private void setBestScore(int bestScore) {
		this.bestScore = bestScore;
		// Adding five leading zeros and keeping the last five characters pads to five digits, so
		// 42 shows as 00042.
		String ss = "00000" + bestScore;
		bestText.setText(ss.substring(ss.length() - 5));
		
	}

	private void setScore(int score) {
		String ss = "00000" + score;
		scoreText.setText(ss.substring(ss.length() - 5));
	}

	public boolean isFinished() {
		// Only actions on this group count; actions on child actors, such as the NEW label blink,
		// can still be running.
		return ((timer.isRun() == false) && (getActions().size == 0));
	}

	public int getScore() {

		return targetScore;
	}

	public int getBestScore() {
		return bestScore;
	}

	public void reset() {
		timer.stop();
		timer.setTag("");
		// The guard avoids stopping a sound when none is playing, and storing -1 afterwards marks
		// that nothing is tracked.
		if (pointSoundId != -1) {
			soundManager.stopSound(pointSoundName, pointSoundId);
			pointSoundId = -1;
		}

		setTouchable(Touchable.disabled);
		for (int i=0;i<yellowStars.length;i++) yellowStars[i].hide();
		newLabel.hide();
	}

	private void startScoreTimer(PTimer timer) {
		timer.setTag("set score");
		timer.run(1);
		
		
	}
	private void startStarsTimer(PTimer timer) {
		timer.setTag("set stars");
		timer.run(0.1f);		
	}
	private void startBestTimer(PTimer timer) {
		timer.setTag("set best");
		timer.run(0.5f);		
	}
	
    private void showStar() {
        // Scanning from the highest index shows the rightmost hidden star first; the effect's y
        // adds this group's y because star centres are local to the group.
        for (int i = yellowStars.length - 1; i >= 0; i--) {
            PStaticActor yStar = yellowStars[i];
            if (!yStar.isVisible()) {
                yStar.show();
                stage.getEffects().addStarEffect(yStar.getCenterX(), yStar.getCenterY() + getY());
                break;
            }
        }
    }
	private void showNewLabel() {
		float time = 0.1f;
		SequenceAction a = Actions.sequence();	
		for (int i=0;i<5;i++) {
						
			// Steps alternate visible and hidden at 0.1 s each and end visible at i = 4, so the
			// label stays on after blinking.
			a.addAction(Actions.visible((i % 2) == 0 ));
			a.addAction(Actions.delay(time));
		}
		newLabel.addAction(a);
	}

	@Override
	public void timerTick(PTimer timer, float delta) {
		if ((timer == this.timer)&&(timer.getTag().equals("set score"))) {
			// The shown score is worked out again on every tick from the timer's time values
			// rather than added up.
			setScore(Math.round((timer.getTime() - timer.getCurrentTime()) * targetScore));
		} else if ((timer == this.timer)&&(timer.getTag().equals("set best"))) {
			setBestScore(bestScore + Math.round((timer.getTime() - timer.getCurrentTime()) * (targetScore-bestScore)));
		}
	}

	@Override
	public void timerFinished(PTimer timer) {
		if ((timer == this.timer) && timer.getTag().equals("set score")) {
			soundManager.stopSound(pointSoundName, pointSoundId);
			pointSoundId = -1;

			// Setting the exact target at the end makes the final shown value right, whatever
			// rounding the ticks produced.
			setScore(targetScore);
			timer.setTag("");
			startStarsTimer(timer);
		} else if ((timer == this.timer) && timer.getTag().equals("set stars")) {
            // With zero stars there is nothing to reveal, so control goes straight to the
            // best-score check.
            if (targetStars > 0) {
        		soundManager.play("catch_star");
	            showStar();
	            targetStars--;
            }

            if (targetStars > 0) {
                startStarsTimer(timer);
            } else {
            	timer.setTag("");
            	// The best-score phase and its sound run only for a new record; otherwise the tag
            	// stays empty and the window counts as finished once its actions end.
            	if (targetScore > bestScore) {
            		startBestTimer(timer);
        			pointSoundId = soundManager.playLooping(pointSoundName);
            	}
            }
		} else  if ((timer == this.timer) && timer.getTag().equals("set best")) {
			soundManager.stopSound(pointSoundName, pointSoundId);
			pointSoundId = -1;
			soundManager.play("sfx_magic");

			setBestScore(targetScore);
			timer.setTag("");
			// The NEW label blinks only after the best score has reached its final value.
			showNewLabel();
		}
	}
}
