/*
 * Sprite actor that animates itself by queuing one frame-change action per frame, looped forever
 * unless told otherwise.
 */
package com.garvadex.pixellib.Animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;

public class PSpriteActor extends PBaseSpriteActor{

	/**
	 * Default seconds per frame for constructors that take no frameTime.
	 */
	protected static float frameTime = 0.1f;
	
	public PSpriteActor(TextureRegion baseRegion,int framesCount) {
		super(baseRegion, framesCount);
		init(frameTime, true);
	}
	
	public PSpriteActor(TextureRegion baseRegion,int framesCount,float frameTime) {
		super(baseRegion,framesCount);
		init(frameTime, true);
	}
	
	public PSpriteActor(TextureRegion baseRegion,int framesCount,float frameTime,boolean isForever) {
		super(baseRegion,framesCount);
		init(frameTime, isForever);
	}
	
	public PSpriteActor(TextureRegion regions[]){
		super(regions);
		init(frameTime, true);
	}
	

	/**
	 * Runs after the base class has selected frame 0; with 4 frames at 0.1 seconds, one pass of
	 * the sequence takes 0.4 seconds.
	 */
	protected void init(float frameTime,boolean isForever){
		SequenceAction sequence = PActions.sequence();
		for (int i = 0; i < getFramesCount(); i++) {
			sequence.addAction(PActions.changeFrame(i, frameTime));
		}
		if(isForever) addAction(PActions.forever(sequence)); else  addAction(sequence);
		
	}
}
