/*
 * Static region actor that returns itself to its libGDX pool on free, returning false when no pool
 * is set.
 */
package com.garvadex.pixellib.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PStaticActor;

public class PPooledStaticActor extends PStaticActor implements Pool.Poolable, PIPooledActor{

	private Pool<PPooledStaticActor> pool;
	
	public PPooledStaticActor(TextureRegion region,Pool<PPooledStaticActor> pool) {
		super(region);
		setPool(pool);
	}

	@Override
	public void reset() {
		show();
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

	public Pool<PPooledStaticActor> getPool() {
		return pool;
	}

	public void setPool(Pool<PPooledStaticActor> pool) {
		this.pool = pool;
	}


}
