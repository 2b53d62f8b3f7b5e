package com.garvadex.pixellib.sounds;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixelsky.PSound;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues one-shot sounds and plays them on a background thread; looping sounds play immediately on
 * the caller's thread.
 */
public class PSoundManager {

	private boolean mute = false;
	private float volume = 1;

	private Thread soundThread = null;
	/**
	 * Synchronized because the game thread adds while the sound thread iterates and removes.
	 */
	private final List<PSound> activeSounds = Collections.synchronizedList(new LinkedList<PSound>());
	private Hashtable<String, Sound> sounds = new Hashtable<String, Sound>();
	private Pool<PSound> soundPool = new Pool<PSound>() {
		@Override
		protected PSound newObject() {
			return new PSound();
		}
	};

	private PSound createSound(String soundName, float volume){
		PSound sound;
		// The sound thread frees to the pool under the same lock.
		synchronized (activeSounds) {
			sound = soundPool.obtain();
		}
		// An unknown name gives a null Sound here; nothing checks it before play.
		sound.setSound(sounds.get(soundName));
		sound.setVolume(volume);
		return sound;
	}


	public void addSound(String name,Sound sound){
		sounds.put(name, sound);

	}

	public Sound getSound(String name){
		return sounds.get(name);
	}


	public long play(String soundName){
		play(soundName, getVolume());
		// Always returns 0; the one-shot sound plays later, so no instance id exists yet.
		return 0;
	}
	
	public void play(String soundName,float volume){
		if(!isMute()) activeSounds.add(createSound(soundName, volume));
	}

	public long playLooping(String soundName,float volume){
		long id = 0;
		if(!isMute()){
			Sound sound = sounds.get(soundName);
			if(sound != null){
				id = sound.loop(volume);
			}
		}
		return id;

	}

	public long playLooping(String soundName) {
		return playLooping(soundName, getVolume());
	}

	public void stopSound(String soundName,long soundId){
		// Negative ids are ignored.
		if(soundId >= 0){
			Sound sound = sounds.get(soundName);
			if(sound != null) sound.stop(soundId);
		}
	}

	public void stopSound(String soundName){
		Sound sound = sounds.get(soundName);
		if(sound != null) sound.stop();
	}	

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	protected void playSoundThread(){
		// Locking the list keeps add() out during iteration, which a synchronizedList iterator
		// needs.
		synchronized (activeSounds) {
			for (Iterator<PSound> iterator = activeSounds.iterator(); iterator.hasNext();) {	
				PSound soundEffect = iterator.next();
				soundEffect.play();
				iterator.remove();
				// Pool free happens on the sound thread while obtain runs on the caller's, both
				// under this lock, as the Pool itself has no locking.
				soundPool.free(soundEffect);

			}
		}	
	}

	public synchronized void startManager(){
		// A second call while the thread runs does nothing; a thread already stopped but not yet
		// ended is replaced.
		if(soundThread == null || soundThread.isInterrupted()){//start manager
			soundThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while(!Thread.currentThread().isInterrupted()){
						playSoundThread();
						// Busy loop with only yield between passes, so it spins while the queue is
						// empty.
						Thread.yield();
					}//while running
					// Clearing the field lets startManager create a new thread after stopManager,
					// unless it already holds a newer one.
					synchronized (PSoundManager.this) {
						if(soundThread == Thread.currentThread()) soundThread = null;
					}

				}//process loop
			});

			soundThread.start();
		}
	}

	public synchronized void stopManager(){
		if(soundThread != null) soundThread.interrupt();
	}
	
	
}
