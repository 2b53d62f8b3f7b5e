/*
 * Sprite actor holding a row of frame regions and drawing the one at the current index. Frames
 * come either from an array or from slicing one texture region into equal-width columns. Both
 * constructors then select frame 0 and size the actor to it.
 */
package com.garvadex.pixellib.Animation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PStaticActor;

public class PBaseSpriteActor extends PStaticActor{
	

	/**
	 * -1 means no frame is selected, and getCurrentRegion then returns null.
	 */
	protected int currentRegionIndex = -1;
	protected TextureRegion[] regions;
	protected int framesCount;
	
	public PBaseSpriteActor(TextureRegion baseRegion,int framesCount) {
		this.framesCount = framesCount;
		setTextureRegion(baseRegion);
		init();
	}

	public PBaseSpriteActor(TextureRegion[] regions) {
		this.framesCount = regions.length; 
		setRegions(regions);
		init();
	}
	
	private void init(){
		if(getFramesCount() > 0){
			setCurrentRegionIndex(0);
			setWidth(getCurrentRegion().getRegionWidth());
			setHeight(getCurrentRegion().getRegionHeight());
		}
	}
	
	@Override
	public void setTextureRegion(TextureRegion region) {
		super.setTextureRegion(region);
		// Reslicing uses the framesCount field, so a later region is cut into the same number of
		// frames.
		createRegions(region, framesCount);
	}
	
	public void refreshSize(){
		if(regions == null || regions.length == 0) return;
		TextureRegion region = regions[0];
		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());
	}
	
	/**
	 * Splits horizontally by integer division: a 130-pixel region with 4 frames gives 32-pixel
	 * frames at offsets 0, 32, 64 and 96, leaving the last 2 pixels out.
	 */
	private void createRegions(TextureRegion baseRegion,int framesCount){
		regions = new TextureRegion[framesCount];
		Texture tex = baseRegion.getTexture();
		int w = baseRegion.getRegionWidth() / framesCount;
		for (int i = 0; i < framesCount; i++) {
			regions[i] = new TextureRegion(tex, baseRegion.getRegionX() + w * i, baseRegion.getRegionY(), w, baseRegion.getRegionHeight());
		}
	}
	
	protected void setRegions(TextureRegion[] regions){
		this.regions = regions;
	}
	
	public int getFramesCount(){
		return regions == null ? 0 : regions.length;
	}
	
	/**
	 * Out-of-range indexes are ignored and keep the previous frame.
	 */
	public void setCurrentRegionIndex(int regionIndex){
		if(regionIndex >= 0 && regionIndex < getFramesCount()) this.currentRegionIndex = regionIndex;
	}
	
	public int getCurrentRegionIndex(){
		return currentRegionIndex;
	}
	
	public TextureRegion getCurrentRegion() {
		return (currentRegionIndex >= 0 && currentRegionIndex < getFramesCount()) ? regions[currentRegionIndex] : null;  
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		drawRegion(batch, getCurrentRegion(), getX(), getY());
	}
	
	
}
