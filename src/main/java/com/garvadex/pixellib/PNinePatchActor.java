/*
 * Draws a nine-patch stretched over the actor's bounds after converting them from logic to screen
 * units; the patch borders are scaled by the screen scale current at construction.
 */
package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PNinePatchActor extends PActor {

	protected NinePatch patch;
	
	public PNinePatchActor(TextureRegion region, int left, int right, int top, int bottom) {
		patch = new NinePatch(region, left, right, top, bottom);
		patch.scale(PConverter.getScreenScale(), PConverter.getScreenScale());
	}
	
	public PNinePatchActor(NinePatch patch) {
		// Copies the given patch so scaling it leaves the caller's patch unchanged.
		this.patch = new NinePatch(patch);
		this.patch.scale(PConverter.getScreenScale(), PConverter.getScreenScale());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		patch.draw(batch, PConverter.toScreenX(getX()), PConverter.toScreenY(getY()), PConverter.toScreenX(getWidth()), PConverter.toScreenY(getHeight()));
	}
	
	public NinePatch getNinePatch() {
		return patch;
	}

}
