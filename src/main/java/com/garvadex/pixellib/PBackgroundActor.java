package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * simple Background actor
 *
 */
public class PBackgroundActor extends PActor {

	private TextureRegion region;
	
	public PBackgroundActor(TextureRegion region, float x, float y, float width, float height) {
		setTextureRegion(region);
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
	}
	
	/**
	 * Tile the texture region over the whole area of the actor
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Each tile is drawn at full region size, so the last row and column can go past the
		// actor's width and height.
		float regionWidth = getTextureRegion().getRegionWidth();
		float regionHeight = getTextureRegion().getRegionHeight();
		float x = getX();
		float y = getY();
		// A region width or height of zero never moves the loop forward, so it never ends.
		for(float ix = x; ix < getWidth() + x; ix += regionWidth) {
			for(float iy = y; iy < getHeight() + y; iy += regionHeight) {
				// The batch color is set inside the loop so each tile is tinted with the actor's
				// color.
				batch.setColor(getColor());
				batch.draw(getTextureRegion(), PConverter.toScreenX(ix), PConverter.toScreenY(iy), PConverter.toScreenX(regionWidth), PConverter.toScreenY(regionHeight));
			}
		}
	}
	
	/**
	 * Get the texture region of the actor for background
	 */
	public TextureRegion getTextureRegion() {
		return region;
	} 
	/**
	 * Set the texture region of the actor for background
	 */
	public void setTextureRegion(TextureRegion region) {
		this.region = region;
	}

}
