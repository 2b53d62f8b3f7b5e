/*
 * Removes, every garbageTime seconds of accumulated act time, the children that checkRemoveActor
 * selects; the base check selects none.
 */
package com.garvadex.pixellib;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Group which periodically removes the children selected by checkRemoveActor
 *
 */
public class PDynamicGroup extends PGroup {

	private float garbageTime = 5f;
	private float currentTime = 0;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		currentTime += delta;
		if(currentTime >= garbageTime) {
			// Subtracting keeps the overshoot, so 5.3 seconds with garbageTime 5 leaves 0.3 toward
			// the next pass.
			currentTime -= garbageTime;
			collectGarbage();
		}
	}
	
	private void collectGarbage() {
		SnapshotArray<Actor> list = getChildren();
		// Walks backwards so removals don't shift unvisited indices; every child must be a PActor
		// for the cast.
		for(int i = list.size - 1; i >= 0; i--) {
			PActor actor = (PActor) list.get(i);
			if(checkRemoveActor(actor)) {
				actor.remove();
			}
		}
	}
	
	protected  boolean checkRemoveActor(PActor actor) {
		return false;
	}
	
	public float getGarbageTime() {
		return garbageTime;
	}
	
	public void setGarbageTime(float garbageTime) {
		this.garbageTime = garbageTime;
	}

}
