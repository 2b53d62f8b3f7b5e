package com.garvadex.pixellib.Actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.garvadex.pixellib.PText;

/**
 * Sets the text of its target PText and holds it for the duration; the target must be a PText or
 * begin throws.
 */
public class PTextAction extends TemporalAction {

	/**
	 * Null after reset; set it before the action runs, since begin hands it to the target as it
	 * is.
	 */
	private String text;
	
	@Override
	protected void begin() {
		((PText) target).setText(text);
	}
	
	@Override
	protected void update(float percent) {
		// The text is set once in begin and only held afterwards.
	}
	
	@Override
	public void reset() {
		super.reset();
		text = null;
	}

	public void setText(String text) {
		this.text = text;
	}

}
