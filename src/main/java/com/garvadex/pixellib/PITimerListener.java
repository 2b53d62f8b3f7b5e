package com.garvadex.pixellib;

/**
 * Listener notified on timer ticks and when the timer finishes
 * 
 *
 */
public interface PITimerListener {
	/**
	 * Called on each timer tick with the elapsed delta.
	 */
	public void timerTick(PTimer timer, float delta);
	
	/**
	 * Called once the timer finishes.
	 */
	public void timerFinished(PTimer timer);
}
