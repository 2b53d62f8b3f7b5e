/*
 * Shows the intro image centered on the stage with a fade-in, a hold and a fade-out. isEndOfIntro
 * reports when that sequence has ended, which the render loop uses to decide when resource
 * building may start.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStage;
import com.garvadex.pixellib.PStaticActor;

public class LoadingStage extends PStage {
	
	private PStaticActor introActor;

	
	public LoadingStage(PIResources resources, float baseWidth, float baseHeight){
		super(resources, baseWidth, baseHeight);
	}

	@Override
	public void create() {
		Texture texture = getResources().getTexture("load_page");
		introActor = new PStaticActor(new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight()));
		introActor.setCenter(getStageWidth()/2,getStageHeight()/2);
		// Sequence of about 4 seconds: 1 s fade in, 2 s hold, 1 s fade out.
		introActor.addAction(PActions.sequence(PActions.fadeIn(1), PActions.delay(2f), PActions.fadeOut(1f)));
		addActor(introActor);
	}

	/**
	 * True once the intro actor has no actions left, that is after the fade sequence has run out.
	 */
	public boolean isEndOfIntro(){
		return introActor.getActions().size == 0;
	}
}
