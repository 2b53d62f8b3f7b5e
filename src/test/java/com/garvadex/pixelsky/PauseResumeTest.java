package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixelsky.host.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Pausing the activity saves and stops the sound thread, resuming starts it again, and a
 * new AndroidLauncher finds the progress as it was left.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

	@Test
	public void pauseSavesAndStopsSoundsResumeRestartsThemNewLauncherFindsProgress() throws InterruptedException {
		// Sound threads left by earlier tests in this JVM are excluded, so only this launcher's
		// threads are checked.
		Set<Thread> earlier = soundThreads();
		GameDriver driver = GameDriver.start();
		try {
			driver.runUntil(() -> driver.getUI() != null && driver.getUI().isMainMenu(), 30);
			// Progress that takes many runs to earn is set directly.
			Settings.setCoins(250);
			Settings.setBestScore(42);
			Settings.setAttempts(7);
			Settings.setGiftsCount(2);
			Settings.unlockCharacter(5);
			Settings.setSelectedCharacter(5);
			// A thread just started may not show its frames yet.
			driver.runUntil(() -> !earlier.containsAll(soundThreads()), 5);
			Set<Thread> sounds = soundThreads();
			// Keeps only the threads this launcher started.
			sounds.removeAll(earlier);

			driver.pause();
			for (Thread sound : sounds) {
				// The bounded join makes a thread that keeps running fail the assert instead of
				// hanging the test.
				sound.join(5000);
				assertFalse(sound.isAlive());
			}
			// Resuming through the controller must start a new sound thread.
			driver.getController().resume();
			driver.runUntil(() -> !earlier.containsAll(soundThreads()), 5);
		}
		finally {
			driver.pause();
		}

		GameDriver restarted = GameDriver.start();
		try {
			restarted.runUntil(() -> restarted.getUI() != null && restarted.getUI().isMainMenu(), 30);
			assertEquals(250, Settings.getCoins());
			assertEquals(42, Settings.getBestScore());
			assertEquals(7, Settings.getAttempts());
			assertEquals(2, Settings.getGiftsCount());
			// Character 0 is unlocked from the start, so unlocking 5 gives [0, 5].
			assertEquals(Arrays.asList(0, 5), Settings.getUnlockedCharacterIndexes());
			assertEquals(5, Settings.getSelectedCharacter());
		}
		finally {
			restarted.pause();
		}
	}

	@Test
	public void resumeRightAfterPauseKeepsTheSoundThread() throws InterruptedException {
		// playing signals that the held sound is inside play, release lets it return, and played
		// shows the new thread plays.
		CountDownLatch playing = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		CountDownLatch played = new CountDownLatch(1);
		PSoundManager sounds = new PSoundManager();
		// The first sound holds the old thread, past its stop, until the new start has run.
		sounds.addSound("held", sound(() -> {
			playing.countDown();
			// Spins so the old thread stays inside play until it is released.
			while (release.getCount() > 0)
				Thread.yield();
		}));
		sounds.addSound("next", sound(played::countDown));
		sounds.startManager();
		sounds.play("held");
		assertTrue(playing.await(5, TimeUnit.SECONDS));
		// Stop and start run back to back while the old thread is still inside play. Finishing
		// that play must not stop the new thread.
		sounds.stopManager();
		sounds.startManager();
		release.countDown();
		sounds.play("next");
		// "next" plays only if the restarted thread is running.
		assertTrue(played.await(5, TimeUnit.SECONDS));
		sounds.stopManager();
	}

	/**
	 * A Sound whose play runs the given code; its other methods do nothing.
	 */
	private static Sound sound(Runnable play) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
			if (method.getName().equals("play"))
				play.run();
			// Returning null from a method with a long return type makes the proxy throw, so play
			// and loop get 0.
			return method.getReturnType() == long.class ? 0L : null;
		});
	}

	/**
	 * The live threads running PSoundManager's loop, found by their stacks since the manager keeps
	 * its thread to itself.
	 */
	private static Set<Thread> soundThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().startsWith(PSoundManager.class.getName()))
					threads.add(thread.getKey());
		return threads;
	}
}
