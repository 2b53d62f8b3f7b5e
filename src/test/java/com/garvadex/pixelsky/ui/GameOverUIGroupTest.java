package com.garvadex.pixelsky.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garvadex.pixelsky.Settings;
import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GameOverUIGroup.checkServiceButtons: the one service button beside Play at game over, by
 * priority: social for a new best, a due gift, shop, rate, video, else records; social and shop
 * never twice in a row.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOverUIGroupTest {

	private GameOverUIGroup gameOver;
	private Group buttons;

	/**
	 * Shows game over for a run of that score, as GameStage does at the end of each run, and
	 * names the button shown beside Play.
	 */
	private String serviceButtonAfter(int score) {
		gameOver.show(score, 0);
		for (Actor button : buttons.getChildren())
			if (button.isVisible() && !button.getName().equals("playButton"))
				return button.getName();
		return null;
	}

	@Test
	public void serviceButtonFollowsThePriorityOrder() {
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			for (Actor screen : driver.getUI().getChildren())
				if (screen instanceof GameOverUIGroup)
					gameOver = (GameOverUIGroup) screen;
			for (Actor child : gameOver.getChildren())
				if (child instanceof Group && ((Group) child).findActor("recordButton") != null)
					buttons = (Group) child;
			// The profile is fresh (best 0); these states would take many runs to reach.
			Settings.setGiftsCount(1);
			Settings.updateLastGiftDate();
			// 22 is even, so rate and video may be offered.
			Settings.setAttempts(22);
			// Rated turns rate off, so that video and records can be seen.
			Settings.setRated(true);
			// The video is offered from the second game over on.
			assertEquals("recordButton", serviceButtonAfter(0));
			assertEquals("vadsButton", serviceButtonAfter(0));
			Settings.setRated(false);
			// Rate comes before video.
			assertEquals("rateButton", serviceButtonAfter(0));
			// Rate and video wait for an even attempt count.
			Settings.setAttempts(23);
			assertEquals("recordButton", serviceButtonAfter(0));
			Settings.setAttempts(22);
			Settings.setCoins(100);
			// With 100 coins shop comes before rate; it may not repeat, so rate follows.
			assertEquals("shopButton", serviceButtonAfter(0));
			assertEquals("rateButton", serviceButtonAfter(0));
			// With no gift taken yet a gift is due.
			Settings.setGiftsCount(0);
			assertEquals("giftButton", serviceButtonAfter(0));
			// 5 beats best 0, so social comes before the gift; it may not repeat, so the gift
			// shows next.
			assertEquals("socialButton", serviceButtonAfter(5));
			assertEquals("giftButton", serviceButtonAfter(5));
		}
		finally {
			driver.pause();
		}
	}
}
