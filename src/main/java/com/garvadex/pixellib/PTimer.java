/*
 * Countdown actor driven by act. While running, it lowers the remaining time each frame and
 * reports every tick to its listener. On reaching zero it either stops or rewinds, then reports
 * completion.
 */
package com.garvadex.pixellib;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PTimer extends PActor {

	public enum TimerType{
		Once,
		Repeat
	}

	private float currentTime = 0;
	private float time = 0;
	private boolean run = false;
	private TimerType currentType = TimerType.Once;
	private PITimerListener listener;

	public PTimer() {
		// Disabled touch keeps the timer from being hit by input events when it sits in a stage.
		setTouchable(Touchable.disabled);
	}

	public PTimer(PITimerListener listener){
		setTouchable(Touchable.disabled);
		setListener(listener);
	}

	public PTimer(PITimerListener listener,float time){
		setTouchable(Touchable.disabled);
		setListener(listener);
		setTime(time);
	}

	@Override
	public void act(float delta) {
		if(!run) return;
		currentTime -= delta;
		if(listener != null) listener.timerTick(this, delta);
		if(currentTime <= 0){

			if(currentType == TimerType.Repeat){
				// Adding rather than assigning keeps the overshoot: time 1, remaining 0.05 and
				// delta 0.1 give -0.05, then 0.95.
				currentTime += time;
			}else{
				stop();
			}

			// Fired after the state change, so the listener sees the timer already stopped or
			// rewound.
			if(listener != null) listener.timerFinished(this);
		}
	}

	public void run(){
		run = true;
	}

	public void run(float time){
		setTime(time);
		run();
	}

	public void stop(){
		this.run = false;
	}

	public void reset(){
		this.currentTime = time;
	}

	public boolean isRun() {
		return run;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
		this.currentTime = time;
	}

	public float getCurrentTime() {
		return currentTime;
	}

	public TimerType getCurrentType() {
		return currentType;
	}

	public void setCurrentType(TimerType currentType) {
		this.currentType = currentType;
	}

	public PITimerListener getListener() {
		return listener;
	}

	public void setListener(PITimerListener listener) {
		this.listener = listener;
	}
}
