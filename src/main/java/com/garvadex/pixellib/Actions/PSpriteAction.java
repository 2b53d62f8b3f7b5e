package com.garvadex.pixellib.Actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.garvadex.pixellib.Animation.PBaseSpriteActor;

/**
 * Shows one frame of its target PBaseSpriteActor and holds it for the duration; the target must be
 * a PBaseSpriteActor or begin throws.
 */
public class PSpriteAction extends TemporalAction {

	/**
	 * Set before the action runs; reset puts it back to 0, so a pooled action shows the first
	 * frame unless set again.
	 */
	private int frameIndex;
	
	@Override
	protected void begin() {
		((PBaseSpriteActor) target).setCurrentRegionIndex(frameIndex);
	}
	
	@Override
	protected void update(float percent) {
		// The frame is set once in begin and only held afterwards.
	}
	
	@Override
	public void reset() {
		// The base reset must run too, so the target, duration and timing are cleared along with
		// the frame.
		super.reset();
		frameIndex = 0;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

}
