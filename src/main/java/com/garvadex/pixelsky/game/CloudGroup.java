/*
 * Spawns pooled cloud actors at random horizontal positions, each one yDelta (120 by default)
 * above the last, and frees them back to the pool once they drop below the bottom edge.
 * setCloudRegions must be called before startClouds. Until then addClouds does nothing and
 * lastCloud stays null, so checkCreating never spawns. addObjects reads lastCloud directly, so at
 * least one cloud must exist before it is called.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.Pool.PIPooledActor;
import com.garvadex.pixellib.Pool.PPooledStaticActor;

import java.util.ArrayList;
import java.util.Random;

public class CloudGroup extends BaseVerticalGroup {
	private ArrayList<TextureRegion> cloudRegions = null;
	private PStaticActor lastCloud = null;
	private final Pool<PPooledStaticActor> pool = new Pool<PPooledStaticActor>(){
		@Override
		protected PPooledStaticActor newObject() {
			// The first region is only a placeholder, because addClouds applies a random region
			// after obtain. cloudRegions must be non-empty whenever the pool has to build a new
			// actor.
			return new PPooledStaticActor(cloudRegions.get(0), pool);
		}		
	};
	
	
	public CloudGroup(PIResources resources, float width, float height, Random rnd) {
		super(resources, width, height, rnd);
		yDelta = 120;
	}
	
	
	protected void checkCreating(){
		if (lastCloud != null){
			// Spawns the next cloud once the newest one has fallen below the top edge plus half
			// the spacing. For example, with height 800 and yDelta 120, that happens when its y
			// drops under 860.
			if (lastCloud.getY() < (yDelta/2) + getHeight()){
				addObjects();
			}
		}
	}
	
	
	public void setVerticalOffset(float offset){
		yDelta = offset;
	}
	
	
	public void startClouds(){
		this.addClouds(getHeight() + 40);
	}	
	
	
	public void setCloudRegions(ArrayList<TextureRegion> regions){
		cloudRegions = regions;
	}
	
	
	@Override
	public void addObjects() {
		addClouds(lastCloud.getY() + yDelta);
	}


	@Override
	protected boolean checkRemoveActor(PActor actor) {
		boolean remove = false;
		// Only clouds whose top is more than 10 below the group's origin are freed and dropped.
		if (actor.getTop() < -10){
			if (actor instanceof PIPooledActor){
				((PIPooledActor) actor).free();
			}
			remove = true;
		}
		return remove;
	}
	

	public void addClouds(float yOffset){
		if (cloudRegions != null){
			int type = rnd.nextInt(cloudRegions.size());
			// nextInt(round(w) - 10) minus 10 gives x from -10 to w - 21. For example, width 480
			// gives -10..459. nextInt throws if the width rounds to 10 or less.
			float xOffset = (rnd.nextInt(Math.round(getWidth()) - 10) - 10);
			
			PPooledStaticActor cloud = pool.obtain();
			cloud.applyTextureRegion(cloudRegions.get(type));
			cloud.setPosition(xOffset, yOffset);
			addActor(cloud);
			
			lastCloud = cloud;
		}
	}
}
