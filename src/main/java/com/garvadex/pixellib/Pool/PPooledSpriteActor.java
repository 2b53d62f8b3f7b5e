/*
 * Animated sprite actor that returns itself to its own libGDX pool on free.
 */
package com.garvadex.pixellib.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.Animation.PSpriteActor;

public class PPooledSpriteActor extends PSpriteActor implements Pool.Poolable,PIPooledActor{

	private Pool<PPooledSpriteActor> pool;
	
	public PPooledSpriteActor(TextureRegion baseRegion, int framesCount, Pool<PPooledSpriteActor> pool) {
		super(baseRegion, framesCount);
		setPool(pool);
	}

	/**
	 * Left empty, so freeing clears none of this actor's state; its frame index and queued actions
	 * remain for the next obtain.
	 */
	@Override
	public void reset() {
	}

	@Override
	public boolean free() {
		boolean freed = false;
		if(pool != null){
			pool.free(this);
			freed = true;
		}
		return freed;
	}

	public Pool<PPooledSpriteActor> getPool() {
		return pool;
	}

	public void setPool(Pool<PPooledSpriteActor> pool) {
		this.pool = pool;
	}

}
