package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Actor which plays a particle effect using a texture region
 *
 */
public class PParticleEffect extends PActor {

	private ParticleEffect effect;
	
	private boolean bStart = false;
	private boolean bReset = false;
	
	/**
	 * Select one particle effect which was created and select a texture  which will be replicated
	 */
	public PParticleEffect(ParticleEffect effect, TextureRegion region) {
		// Copies the effect so scaling it and changing its sprite do not affect the shared
		// template.
		setEffect(new ParticleEffect(effect));
		setTextureRegion(region);
	}
	
	public void setTextureRegion(TextureRegion region) {
		// Only the first emitter gets the sprite. An effect with no emitters throws here.
		Sprite sprite = new Sprite(region);
		getEffect().getEmitters().get(0).setSprites(Array.with(sprite));
	}
	
	public ParticleEffect getEffect() {
		return effect;
	}
	
	public void setEffect(ParticleEffect effect) {
		// Scales the effect in place by the current screen scale, so passing the same instance
		// twice scales it twice.
		effect.scaleEffect(PConverter.getScreenScale());
		this.effect = effect;
	}
	
	/**
	 * Start the effects in screen.
	 * Start the particle expansion
	 */
	public void start() {
		// The start only takes effect on the next draw, where effect.start() is called.
		show();
		bStart = true;
	}
	
	/**
	 * Hides the effect
	 */
	public void stop() {
		// Hiding stops act from running, so the particles freeze instead of being reset.
		hide();
	}
	
	/**
	 * 
	 * Reset the efect and re star the expansion of the particles
	 */
	public void reset() {
		show();
		bReset = true;
	}
	
	@Override
	public void act(float delta) {
		// Nothing is updated while the actor is hidden, and the effect follows the actor's screen
		// position.
		if(isVisible()) {
			super.act(delta);
			effect.setPosition(PConverter.toScreenX(getX()), PConverter.toScreenY(getY()));
			effect.update(delta);
		}
	}
	
	/**
	 * Applies a pending start or reset and draws the effect
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Start wins over reset. If both are pending, the reset flag stays set until a later draw.
		if(bStart) {
			effect.start();
			bStart = false;
		}
		else if(bReset) {
			effect.reset();
			bReset = false;
		}
		effect.draw(batch);
	}
	
}
