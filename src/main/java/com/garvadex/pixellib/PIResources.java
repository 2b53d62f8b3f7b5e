/*
 * Declares how game code obtains resources: fonts, texture regions, particle effects and textures,
 * each looked up by a string key, plus the sound manager.
 */
package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.sounds.PSoundManager;

/**
 * Interface giving access to the game resources.
 * 
 *
 */
public interface PIResources {
	public BitmapFont getFont(String tag);
	public TextureRegion getRegion(String tag);
	public ParticleEffect getParticleEffect(String tag);
	public Texture getTexture(String name);
	public PSoundManager getSoundManager();
}
