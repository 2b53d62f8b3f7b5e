/*
 * Action holding a sound manager, sound name and volume, and asking the manager to play that sound
 * when it updates.
 */
package com.garvadex.pixellib.Actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.garvadex.pixellib.sounds.PSoundManager;

public class PSoundAction extends TemporalAction{

	private PSoundManager manager;
	private String soundName;
	private float volume;
	
	/**
	 * Each update queues one play, which the manager drops when muted; PActions.sound sets no
	 * duration, so the duration decides how many updates happen.
	 */
	@Override
	protected void update(float percent) {
		manager.play(soundName, volume);
	}

	public PSoundManager getManager() {
		return manager;
	}

	public void setManager(PSoundManager manager) {
		this.manager = manager;
	}

	public String getSoundName() {
		return soundName;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

}
