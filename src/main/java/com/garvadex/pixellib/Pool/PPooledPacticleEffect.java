/*
 * Particle effect actor that remembers the libGDX pool it came from and hands itself back to it
 * through free.
 */
package com.garvadex.pixellib.Pool;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PParticleEffect;

public class PPooledPacticleEffect extends PParticleEffect implements Pool.Poolable, PIPooledActor{

	private Pool<PPooledPacticleEffect> pool;
	
	public PPooledPacticleEffect(ParticleEffect effect, TextureRegion region,Pool<PPooledPacticleEffect> pool) {
		super(effect, region);
		setPool(pool);
	}

	@Override
	public void reset() {
		super.reset();
	}

	/**
	 * Returns false when no pool is set; otherwise libGDX's Pool.free also calls reset, which
	 * defers to PParticleEffect.
	 */
	@Override
	public boolean free() {
		boolean freed = false;
		if(pool != null){
			pool.free(this);
			freed = true;
		}
		return freed;
	}

	public Pool<PPooledPacticleEffect> getPool() {
		return pool;
	}

	public void setPool(Pool<PPooledPacticleEffect> pool) {
		this.pool = pool;
	}
	
	
}
