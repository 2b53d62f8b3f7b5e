package com.garvadex.pixellib.ui;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Event a button fires when a press is released on it; the target is the button.
 */
public class PPushButtonEvent extends Event {

	/**
	 * fire sets the target, so the event needs no button here.
	 */
	public PPushButtonEvent() {
		// Only the button's own listeners get it. Screens add their listener to each button, and
		// some also to a group around them, which would otherwise handle one push twice.
		setBubbles(false);
	}

}
