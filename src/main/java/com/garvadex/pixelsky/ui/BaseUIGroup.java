/*
 * Group that slides sideways by one full width to hide or show itself, blocking touch input while
 * it moves and turning touch back on only when a slide-in finishes.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PGroup;

public class BaseUIGroup extends PGroup {

	public BaseUIGroup() {
		super();
	}

	public void slideAndHide(int dim, float time) {
		setTouchable(Touchable.disabled);
		addAction(PActions.sequence(PActions.moveBy(dim * getWidth(), getY(), time),PActions.hide()));
		
	}
	public void slideAndShow(int dim, float time) {
		setY(0);
		// Starting one width away, opposite to dim, makes the move end at x = 0; for example, dim
		// 1 and width 100 start at -100.
		setX(-dim *getWidth());
		setTouchable(Touchable.disabled);
		show();
		addAction(PActions.sequence(PActions.moveBy(dim * getWidth(), getY(), time),PActions.touchable(Touchable.enabled)));
		
	}
	
	
}
