package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvadex.pixellib.Animation.PBaseSpriteActor;
import com.garvadex.pixelsky.game.DecorGroup;
import com.garvadex.pixelsky.host.GameDriver;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * With characters 0, 4 and 7 unlocked, the HUD's switch button steps the shown character
 * to 4 and then 7, and the run plays character 7.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchCharacterTest {

	@Test
	public void switchCyclesUnlockedAndRunPlaysShown() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		// Unlocking by play needs the shop and 100 coins each, so the profile is saved with
		// them before the game loads it.
		Settings.Load(Constants.fileKey);
		// With 0 already unlocked in a fresh profile, the switch cycles 0, 4, 7.
		Settings.unlockCharacter(4);
		Settings.unlockCharacter(7);
		Settings.Save(Constants.fileKey);
		GameDriver driver = new GameDriver(controller);
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			driver.tap("playButton");
			// The decor shows the current character as soon as the game screen is up.
			driver.runUntil(() -> !driver.getUI().isMainMenu(), 2);
			DecorGroup decor = null;
			// The last DecorGroup among the stage's actors is the one checked.
			for (Actor actor : driver.getStage().getActors())
				if (actor instanceof DecorGroup)
					decor = (DecorGroup) actor;
			assertEquals(0, decor.getCharacterIndex());

			// A switch slides the characters for 0.4 s, in which a second one is refused.
			driver.tap("switchButton");
			// 0.5 s outlasts the 0.4 s slide, so the next tap is not refused.
			driver.runFor(0.5f);
			assertEquals(4, decor.getCharacterIndex());
			driver.tap("switchButton");
			driver.runFor(0.5f);
			assertEquals(7, decor.getCharacterIndex());

			// A throw starts the run, which stores the shown character as the selected one.
			driver.dragLogical(80, 60, 80, 30);
			assertEquals(7, Settings.getSelectedCharacter());
			// The player's frames are cut from character 7's strip, region "ninja8".
			TextureRegion strip = driver.getStage().getResources().getRegion("ninja8");
			TextureRegion frame = ((PBaseSpriteActor) driver.getStage().getPlayerGroup().getPlayerActor()).getCurrentRegion();
			// Same texture and row, and an x inside the strip: the frame comes from ninja8,
			// whichever frame of the animation shows.
			assertSame(strip.getTexture(), frame.getTexture());
			assertEquals(strip.getRegionY(), frame.getRegionY());
			assertTrue(frame.getRegionX() >= strip.getRegionX() && frame.getRegionX() < strip.getRegionX() + strip.getRegionWidth());
		}
		finally {
			driver.pause();
		}
	}
}
