/*
 * Factory methods, added to libGDX's Actions, that obtain pooled actions through Actions.action
 * and fill in their settings before returning them for addAction.
 */
package com.garvadex.pixellib.Actions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garvadex.pixellib.sounds.PSoundManager;

public class PActions extends Actions{

	public static PSpriteAction changeFrame(int frameIndex,float duration){
		PSpriteAction action = action(PSpriteAction.class);
		action.setFrameIndex(frameIndex);
		action.setDuration(duration);
		return action;
	}

	public static PPoolFreeAction freePool(){
		return action(PPoolFreeAction.class);
	}

	public static PTextAction changeText(String text,float duration){
		PTextAction action = action(PTextAction.class);
		action.setText(text);
		action.setDuration(duration);
		return action;
	}


	/**
	 * The actions come from libGDX's per-class pools, so all three fields are set on every call;
	 * the two-argument overload passes a volume of 1.
	 */
	public static PSoundAction sound(PSoundManager manager,String soundName,float volume){
		PSoundAction action = action(PSoundAction.class);
		action.setManager(manager);
		action.setSoundName(soundName);
		action.setVolume(volume);
		return action;
	}

	public static PSoundAction sound(PSoundManager manager,String soundName){
		return sound(manager, soundName,1);
	}

}
