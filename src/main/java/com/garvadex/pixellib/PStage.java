package com.garvadex.pixellib;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Stage over the whole screen in pixels; its actors keep logic units and convert them to pixels
 * themselves through PConverter.
 */
public class PStage extends Stage {

	private PIResources resources;
	/**
	 * Logic size of the stage, not the pixel size that getWidth and getHeight give.
	 */
	private float stageWidth;
	private float stageHeight;
	
	/**
	 * baseWidth and baseHeight are logic units; the fields are set before create, so create can
	 * use them and the resources.
	 */
	public PStage(PIResources resources, float baseWidth, float baseHeight) {
		// ScreenViewport maps one stage unit to one screen pixel, which is why actors convert from
		// logic units themselves.
		super(new ScreenViewport());
		this.resources = resources;
		this.stageWidth = baseWidth;
		this.stageHeight = baseHeight;
		// Runs before the subclass constructor body, so subclass fields with initializers are set
		// again after it.
		create();
	}
	
	/**
	 * Subclasses build their content here; by default nothing is added.
	 */
	public void create() {
	}
	
	public PIResources getResources() {
		return resources;
	}
	
	/**
	 * Get the logic width of the stage
	 */
	public float getStageWidth() {
		return stageWidth;
	}
	
	/**
	 * Get the logic height of the stage
	 */
	public float getStageHeight() {
		return stageHeight;
	}

}
