/*
 * Action that returns its actor to its pool; actors not implementing PIPooledActor are left alone.
 */
package com.garvadex.pixellib.Actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.garvadex.pixellib.Pool.PIPooledActor;

public class PPoolFreeAction extends TemporalAction {

	@Override
	protected void update(float percent) {
		if(actor instanceof PIPooledActor) ((PIPooledActor)actor).free();
	}

}
