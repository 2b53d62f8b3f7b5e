package com.garvadex.pixelsky;

import com.badlogic.gdx.audio.Sound;

/**
 * One queued one-shot sound: PSoundManager takes it from its pool, sets the sound and volume,
 * and plays it on the sound thread.
 */
public class PSound {

	private Sound sound;
	/**
	 * Full volume unless setVolume is called; Sound.play takes a volume from 0 to 1.
	 */
	private float volume = 1;

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void play() {
		// setSound must be called first, since sound is null until then.
		sound.play(volume);
	}
}
