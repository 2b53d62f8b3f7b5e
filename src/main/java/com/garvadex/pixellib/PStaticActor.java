package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 *Actor which draws a single texture region,
 *optionally mirrored and rotated.
 *
 */
public class PStaticActor extends PActor {

	/**
	 * Region drawn by this actor; draw does nothing while it is null.
	 */
	private TextureRegion region;
	private boolean mirrorX = false;
	private boolean mirrorY = false;
	
	public PStaticActor() {
		
	}
	
	public PStaticActor(TextureRegion region) {
		// Unlike setTextureRegion, this also sets the actor's size to the region's pixel size.
		applyTextureRegion(region);
	}
	
	public PStaticActor(TextureRegion region, float x, float y) {
		setX(x);
		setY(y);
		applyTextureRegion(region);
	}
	
	public TextureRegion getTextureRegion() {
		return region;
	}
	
	public void setTextureRegion(TextureRegion region) {
		this.region = region;
	}
	
	public void applyTextureRegion(TextureRegion region) {
		this.region = region;
		// A null region throws here.
		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		drawRegion(batch, getTextureRegion(), getX(), getY());
	}
	
	/**
	 * 
	 * Draw the region at the given position with the actor's size, mirroring and rotation
	 */
	protected void drawRegion(Batch batch, TextureRegion region, float x, float y) {
		if(region != null) {
			float w = PConverter.toScreenX(getWidth());
			float h = PConverter.toScreenY(getHeight());
			batch.setColor(getColor());
			// Rotation and mirroring use the middle of the drawn area as the pivot. A scale of -1
			// flips the image in place.
			batch.draw(region, PConverter.toScreenX(x), PConverter.toScreenY(y), w / 2, h / 2, 
					w, h, (isMirrorX())? -1 : 1, (isMirrorY())? -1 : 1, getRotation());
		}
	}
	
	/**
	 *return if the texture is mirrored through the Xaxis
	 */
	public boolean isMirrorX() {
		return mirrorX;
	}
	
	/**
	 * Selects if the image is mirrored through the Xaxis
	 * 
	 */
	public void setMirrorX(boolean mirrorX) {
		this.mirrorX = mirrorX;
	}
	/**
	 * return if the texture is mirrored through the Yaxis
	 */
	public boolean isMirrorY() {
		return mirrorY;
	}
	
	/**
	 *Selects if the image is mirrored through the Yaxis
	 */
	public void setMirrorY(boolean mirrorY) {
		this.mirrorY = mirrorY;
	}
	
}
