/*
 * Loads and serves the game's textures, fonts, particle effects and sounds in two phases.
 * Textures, fonts and sound files go through an AssetManager: the intro texture is loaded
 * synchronously, the rest queued and advanced by calls to isLoading. createGameResources then
 * drains the queue and, on a worker thread, loads particle effects from internal files, takes the
 * loaded assets out of the manager and registers sounds, raising a volatile flag when done.
 * Getters return null for atlas-backed values until that worker has run.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.sounds.PSoundManager;

import java.util.ArrayList;

public class ResourceLoader implements PIResources {
	private static final String smallLogoFile = "small_logo.png";
	private static final String introFile = "load_page.png";
	private static final String atlasFile = "pack.atlas";
	private static final String fontFile = "font24.fnt";
	private static final String smallFontFile = "font12.fnt";
	private static final String tinyFontFile = "font8.fnt";
	/**
	 * Particle effect files are read directly with loadEmitters, not through the AssetManager.
	 */
	private static final String starPrtFile = "star.prt";
	private static final String coinPrtFile = "coin.prt";
	private static final String catchStarPrtFile = "catch_star.prt";
	private static final String magicPrtFile = "magic.prt";
	private static final String jumpDownPrtFile = "jump_down.prt";
	private static final String breakBlockPrtFile = "break_block.prt";
	private static final String snowPrtFile = "snow.prt";
	private static final String cloudPrtFile = "clouds.prt";
	
	private TextureAtlas atlas;
	private BitmapFont font;
	private BitmapFont smallFont;
	private BitmapFont tinyFont;
	private ParticleEffect starEffect;
	private ParticleEffect coinEffect;
	private ParticleEffect catchStarEffect;
	private ParticleEffect magicEffect;
	private ParticleEffect jumpDownEffect;
	private ParticleEffect breakBlockEffect;
	private ParticleEffect snowEffect;
	private ParticleEffect cloudEffect;
	private ArrayList<String> soundFiles;
	/**
	 * Created in the constructor, so getSoundManager is non-null before any sounds are registered.
	 */
	private SoundManager soundManager;
	/**
	 * Written by the loader thread and polled from the render thread; volatile, so once the render
	 * thread reads true it also sees the resources set before it.
	 */
	private volatile boolean isResourcesComplete = false;
	private AssetManager manager;
	
	public ResourceLoader(){
		manager = new AssetManager();
		soundManager = new SoundManager();
	}
	
	/**
	 * Queues only the intro texture; finishLoading() then blocks until it is ready.
	 */
	public void loadIntroScreen(){
		manager.load(introFile, Texture.class);
	}
		
	public void finishLoading(){
		manager.finishLoading();
	}
	
	public void loadGameResources(){
		manager.load(atlasFile, TextureAtlas.class);
		manager.load(fontFile, BitmapFont.class);
		manager.load(smallFontFile, BitmapFont.class);
		manager.load(tinyFontFile, BitmapFont.class);
		manager.load(smallLogoFile, Texture.class);
		// The list is kept so createSounds later fetches exactly the names queued here.
		soundFiles = getSoundFiles();
		for (String soundName : soundFiles) {
			// Each name maps to a file under sounds/, e.g. "jump" becomes sounds/jump.ogg.
			manager.load("sounds/" + soundName + ".ogg", Sound.class);
		}
	}
	
	/**
	 * 25 sound names; the same strings are the keys callers use, such as "windloop" in GdxGame.
	 */
	private ArrayList<String> getSoundFiles(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("push_button");
		list.add("metall");
		list.add("mouthpop");
		list.add("punch_1");
		list.add("jump");
		list.add("windloop");
		list.add("giant_wing_flap");
		list.add("bloibb2");
		list.add("points");
		list.add("achintya_jawsharp");
		list.add("sfx_magic");
		list.add("fins_coin");
		list.add("catch_star");
		list.add("tab_change");
		list.add("error");
		list.add("success");
		list.add("jump_block");
		list.add("crush_block");
		list.add("swing");
		list.add("tic_toc");
		list.add("timer");
		list.add("new_score");
		list.add("fall");
		list.add("tada");
		list.add("beep");
		return list;
	}
	
	/**
	 * Registers each loaded Sound under its bare name, then prepares the manager; AssetManager.get
	 * throws if an asset is not loaded yet, so the queue must be finished first.
	 */
	private void createSounds(SoundManager soundManager, AssetManager manager, ArrayList<String> files){
		for (String soundName : files) {
			soundManager.addSound(soundName, manager.get("sounds/"+soundName+".ogg", Sound.class));
		}
		soundManager.prepare();
	}
	
	public void createGameResources(){
		// isLoading() advances the queue once; if anything is still pending, loading is completed
		// here on the calling thread before the worker reads assets.
		if(isLoading()) manager.finishLoading();
		isResourcesComplete = false;
		Thread t = new Thread(new Runnable() {
			public void run() {
				
				starEffect = new ParticleEffect();
				starEffect.loadEmitters(Gdx.files.internal(starPrtFile));
				
				cloudEffect = new ParticleEffect();
				cloudEffect.loadEmitters(Gdx.files.internal(cloudPrtFile));

				coinEffect = new ParticleEffect();
				coinEffect.loadEmitters(Gdx.files.internal(coinPrtFile));
				
				snowEffect = new ParticleEffect();
				snowEffect.loadEmitters(Gdx.files.internal(snowPrtFile));
				
				catchStarEffect = new ParticleEffect();
				catchStarEffect.loadEmitters(Gdx.files.internal(catchStarPrtFile));
				
				magicEffect = new ParticleEffect();
				magicEffect.loadEmitters(Gdx.files.internal(magicPrtFile));
				
				jumpDownEffect = new ParticleEffect();
				jumpDownEffect.loadEmitters(Gdx.files.internal(jumpDownPrtFile));
				
				breakBlockEffect = new ParticleEffect();
				breakBlockEffect.loadEmitters(Gdx.files.internal(breakBlockPrtFile));
				
				// The worker only reads assets the manager has already loaded.
				atlas = manager.get(atlasFile,TextureAtlas.class);
				font = manager.get(fontFile, BitmapFont.class);
				smallFont = manager.get(smallFontFile, BitmapFont.class);
				tinyFont = manager.get(tinyFontFile, BitmapFont.class);
		
				//Sounds
				createSounds(soundManager, manager, soundFiles);
				
				// Set last, so a reader seeing true finds every field above assigned.
				isResourcesComplete = true;
			}
		});
		t.start();
	}
	
	public boolean isResourcesComplete(){
		return isResourcesComplete;
	}
	
	/**
	 * Returns null before the worker has assigned the atlas, or when the region name is absent
	 * from it.
	 */
	@Override
	public TextureRegion getRegion(String regionName) {
		TextureRegion region = null;
		if(atlas != null)
			region = atlas.findRegion(regionName);
		return region;
	}

	/**
	 * Has a side effect: manager.update() loads the next queued step and returns true only when
	 * the queue is empty.
	 */
	public boolean isLoading() {
		return !manager.update();
	}

	/**
	 * "smallFont" and "tinyFont" pick those fonts; any other name returns the 24 font. A null name
	 * throws, since equals is called on it.
	 */
	@Override
	public BitmapFont getFont(String fontName) {
		if(fontName.equals("smallFont"))
			return smallFont;
		else
			if(fontName.equals("tinyFont"))
				return tinyFont;
			return font;
	}

	/**
	 * Unknown names return null, as does any effect before the worker has run.
	 */
	@Override
	public ParticleEffect getParticleEffect(String name) {
		if(name.equals("star"))
			return starEffect;
		else if(name.equals("cloud"))
			return cloudEffect;
		else if(name.equals("coin"))
			return coinEffect;
		else if(name.equals("catchStar"))
			return catchStarEffect;
		else if(name.equals("magic"))
			return magicEffect;
		else if(name.equals("jumpDown"))
			return jumpDownEffect;
		else if(name.equals("breakBlock"))
			return breakBlockEffect;
		else if(name.equals("snow"))
			return snowEffect;
		return null;
	}
	
	@Override
	public PSoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * "smallLogo" selects the small logo; any other name, such as "load_page", returns the intro
	 * texture.
	 */
	@Override
	public Texture getTexture(String textureName){
		if(textureName.equals("smallLogo"))
			return manager.get(smallLogoFile);
		return manager.get(introFile);
	}
}
