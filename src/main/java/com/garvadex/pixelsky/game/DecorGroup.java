/*
 * Builds a layered backdrop (mist, back city, front city with bushes, back and front forest,
 * ground) plus two idle-animated character sprites, and moves them for menu and game transitions.
 * Layers are added from mist to ground, so the ground draws over the characters and everything
 * else. setTheme swaps textures on the same actors without rebuilding them. moveChildrenByY
 * scrolls the layers vertically at different rates, and slide shifts them sideways.
 * slideCharacters carries the shown character off to the left and brings in the next unlocked one.
 * The three Reset methods put every layer back at y = 0.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PBackgroundActor;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.Settings;

import java.util.ArrayList;

public class DecorGroup extends PGroup{
	private final int GROUND_LEVEL = 32;
	/**
	 * Each slid layer is built this much wider than the group, so horizontal shifts up to this
	 * amount never expose an empty edge.
	 */
	private final float slideDelta = 32f;
	private final float mistDelta = 96f;
	/**
	 * Index into characterTextures. It is seeded from Settings and must lie in 0..20.
	 */
	private int currentCharacterTextureIndex = 0;
	private PGroup cityGroup;
	private PGroup groundGroup;
	private PGroup cityBackGroup;
	private PGroup mistGroup;
	private PGroup forestGroup;
	private PGroup forestBackGroup;
	private PBackgroundActor bushActor;
	private PBackgroundActor cityActor;
	private PBackgroundActor cityBackActor;
	private PBackgroundActor forestActor;
	private PBackgroundActor forestBackActor;
	private ArrayList<PBackgroundActor> groundActors;
	private ArrayList<TextureRegion> characterTextures;
	private PSpriteActor prevCharacter;
	private PSpriteActor currentCharacter;
	
	
	public DecorGroup(PIResources resources, Theme theme, float width, float height) {
		super();
		setWidth(width);
		setHeight(height);
		
		currentCharacterTextureIndex = Settings.getSelectedCharacter();
		createContent(resources, theme);
	}

	
	private void createContent(PIResources resources, Theme theme) {
		cityGroup = new PGroup();
		groundGroup = new PGroup();
		cityBackGroup = new PGroup();
		mistGroup = new PGroup();
		forestGroup = new PGroup();
		forestBackGroup = new PGroup();
		groundActors = new ArrayList<PBackgroundActor>();
		
		float time = 24f;
		
		//mist
		PBackgroundActor mist4 = new PBackgroundActor(theme.getMistRegion(), 0, 32f, getWidth() + mistDelta, 48f);
		// Slides from x 0 to -96 over 24 s, then jumps straight back to 0 (moveTo without a
		// duration is instant), and repeats.
		mist4.addAction(Actions.forever(Actions.sequence(Actions.moveTo(-1f * mistDelta, mist4.getY(), time), Actions.moveTo(0f, mist4.getY()))));
		mistGroup.addActor(mist4);
		
		PBackgroundActor mist2 = new PBackgroundActor(theme.getMistRegion(), -96f, 24f, getWidth() + mistDelta, 48f);
		// Runs the reverse of mist4: from -96 to 0 over 24 s, then a jump back to -96.
		mist2.addAction(Actions.forever(Actions.sequence(Actions.moveTo(0f, mist2.getY(), time), Actions.moveTo(-1f * mistDelta, mist2.getY()))));
		mistGroup.addActor(mist2);
		
		PBackgroundActor mist1 = new PBackgroundActor(theme.getMistRegion(), -48f, 16f, getWidth() + mistDelta, 48f);
		// Starts at -48, reaches -96 in 12 s, jumps to 0, then returns to -48 in 12 s. The loop
		// therefore ends where it began.
		mist1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(-1f * mistDelta, mist1.getY(), time / 2f), Actions.moveTo(0f, mist1.getY()), Actions.moveTo(-48f, mist1.getY(), time / 2f))));
		mistGroup.addActor(mist1);
		
		// Explicit group heights keep getTop meaningful for the limit check in moveChildrenByY.
		mistGroup.setHeight(48f + 32f);
		
		
		//backCity
		PBackgroundActor backCityBase = new PBackgroundActor(theme.getGroundRegion(), 0, 0, getWidth() + slideDelta, GROUND_LEVEL);
		groundActors.add(backCityBase);
		cityBackGroup.addActor(backCityBase);
		
		cityBackActor = new PBackgroundActor(theme.getBackCityRegion(), 0, GROUND_LEVEL, getWidth() + slideDelta, 32f);
		cityBackGroup.addActor(cityBackActor);
		
		cityBackGroup.setHeight(32f + GROUND_LEVEL);
		
		
		//frontCity
		PBackgroundActor cityBase = new PBackgroundActor(theme.getGroundRegion(), 0, 0, getWidth() + slideDelta, GROUND_LEVEL);
		groundActors.add(cityBase);
		cityGroup.addActor(cityBase);
		
		cityActor = new PBackgroundActor(theme.getFrontCityRegion(), 0, GROUND_LEVEL, getWidth() + slideDelta, 32f);
		cityGroup.addActor(cityActor);
		
		//bushes
		bushActor = new PBackgroundActor(theme.getBushRegion(), 0, GROUND_LEVEL, getWidth() + slideDelta, 4f);
		cityGroup.addActor(bushActor);
		
		cityGroup.setHeight(32f + GROUND_LEVEL);
		
		
		//backTrees
		PBackgroundActor backForestBase = new PBackgroundActor(theme.getGroundRegion(), 0, 0, getWidth() + slideDelta, GROUND_LEVEL);
		groundActors.add(backForestBase);
		forestBackGroup.addActor(backForestBase);
		
		forestBackActor = new PBackgroundActor(theme.getBackTreeRegion(), 0, GROUND_LEVEL, getWidth() + slideDelta, 16f);
		forestBackGroup.addActor(forestBackActor);
		
		forestBackGroup.setHeight(32f + GROUND_LEVEL);
		
		
		//frontTrees
		PBackgroundActor forestBase = new PBackgroundActor(theme.getGroundRegion(), 0, 0, getWidth() + slideDelta, GROUND_LEVEL);
		groundActors.add(forestBase);
		forestGroup.addActor(forestBase);
		
		forestActor = new PBackgroundActor(theme.getFrontTreeRegion(), 0, GROUND_LEVEL, getWidth() + slideDelta, 16f);
		forestGroup.addActor(forestActor);
		
		forestGroup.setHeight(32f + GROUND_LEVEL);
		
		
		//ground
		PBackgroundActor groundActor = new PBackgroundActor(theme.getGroundRegion(), 0, 0, PConverter.getLogicWidth(), 16f);
		groundActors.add(groundActor);
		groundGroup.addActor(groundActor);
		
		groundGroup.setHeight(GROUND_LEVEL);
		
		//character
		characterTextures = createCharacterTextures(resources);
		currentCharacter = createCharacter(characterTextures.get(currentCharacterTextureIndex));
		// Parked off-screen to the right, centred at 1.5 times the width, so slideCharacters can
		// bring it in.
		currentCharacter.setCenterX(getWidth() * 1.5f);
		currentCharacter.setY(GROUND_LEVEL);
		
		prevCharacter = createCharacter(characterTextures.get(currentCharacterTextureIndex));
		prevCharacter.setY(GROUND_LEVEL);
		// Stays hidden until slideCharacters reuses it to carry the outgoing character away.
		prevCharacter.setVisible(false);
	
		
		addActor(mistGroup);
		addActor(cityBackGroup);
		addActor(cityGroup);
		addActor(forestBackGroup);
		addActor(forestGroup);
		addActor(currentCharacter);
		addActor(prevCharacter);
		addActor(groundGroup);
	}
	
	
	public void setTheme(Theme theme){
		// The exact-class test skips any child that is a subclass of PBackgroundActor.
		for (Actor actor : mistGroup.getChildren()){
			if (actor.getClass() == PBackgroundActor.class)
				((PBackgroundActor)actor).setTextureRegion(theme.getMistRegion());
		}
		
		for (PBackgroundActor actor : groundActors) {
			actor.setTextureRegion(theme.getGroundRegion());
		}
		
		cityBackActor.setTextureRegion(theme.getBackCityRegion());
		cityActor.setTextureRegion(theme.getFrontCityRegion());
		bushActor.setTextureRegion(theme.getBushRegion());
		forestActor.setTextureRegion(theme.getFrontTreeRegion());
		forestBackActor.setTextureRegion(theme.getBackTreeRegion());
	}

	
	private ArrayList<TextureRegion> createCharacterTextures(PIResources resources){
		ArrayList<TextureRegion> result = new ArrayList<TextureRegion>();
		
		// Loads regions "ninja1" to "ninja21", so list index i holds "ninja" + (i + 1).
		for (int i = 1; i < 22; i++) {
			result.add(resources.getRegion("ninja" + i));
		}
		
		return result;
	}
	
	
	private PSpriteActor createCharacter(TextureRegion texture){
		PSpriteActor character = new PSpriteActor(texture, 9);
		// Clearing first makes the idle loop the only action on a new character.
		character.getActions().clear();
		character.addAction(createIdleAnimation());
		
		return character;
	}
	
	
	private RepeatAction createIdleAnimation(){
		// Loops frames 0, 1, 2, 1, 0; the second arguments add up to 6.3 per cycle.
		return PActions.forever(PActions.sequence(
				PActions.changeFrame(0, 2f),
				PActions.changeFrame(1, 0.1f),
				PActions.changeFrame(2, 0.1f),
				PActions.changeFrame(1, 0.1f),
				PActions.changeFrame(0, 4f)
			));
	}
	
	
	public void StartGame(){
		// Called from the menu state, where the character waits off-screen right. slideCharacters
		// then brings it to the centre, while slide shifts the background one step left.
		Reset();
		//display character
		setCurrentCharacter(Settings.getSelectedCharacter());
		//slide characters
		slideCharacters(Constants.slideTime);
		//slide bg
		slide(Constants.slideTime, -1);
		currentCharacter.setY(GROUND_LEVEL);
		currentCharacter.show();
	}
	
	
	public void ResetGame(){
		Reset();
		//display character
		setCurrentCharacter(Settings.getSelectedCharacter());
		// Centres the character at once, with no slide.
		currentCharacter.setCenterX(this.getCenterX());
		currentCharacter.setY(GROUND_LEVEL);
		currentCharacter.show();
	}
	
	
	public void ResetMenu(){
		Reset();
		currentCharacter.show();
		currentCharacter.setY(GROUND_LEVEL);
		// Parks the character off-screen right so that a later StartGame slides it in.
		currentCharacter.setCenterX(getWidth() * 1.5f);
	}
	
	
	private void Reset(){
		mistGroup.setY(0f);
		cityBackGroup.setY(0f);
		cityGroup.setY(0f);
		groundGroup.setY(0f);
		forestGroup.setY(0f);
		forestBackGroup.setY(0f);
	}
	
	
	public void hideCharacters(){
		currentCharacter.hide();
		prevCharacter.hide();
	}
	
	
	public void moveChildrenByY(float dy){
		// Each layer moves by dy times its factor, so dy = -100 moves the ground 100 and the front
		// forest 15. A layer whose top has reached -10 stops responding in either direction until
		// a Reset sets its y back to 0.
		float limit = -10f;
		
		if (mistGroup.getTop() > limit)
			mistGroup.moveByY(dy * 0.05f);
		if (cityBackGroup.getTop() > limit)
			cityBackGroup.moveByY(dy * 0.065f);
		if (cityGroup.getTop() > limit)
			cityGroup.moveByY(dy * 0.08f);
		if (forestBackGroup.getTop() > limit)
			forestBackGroup.moveByY(dy * 0.12f);
		if (forestGroup.getTop() > limit)
			forestGroup.moveByY(dy * 0.15f);
		if (groundGroup.getTop() > limit)
			groundGroup.moveByY(dy);
	}
	
	
	public int getCharacterIndex(){
		return currentCharacterTextureIndex;
	}
	
	
	public boolean slide(float animSpeed, float direction){
		boolean allow = false;
		
		// Only cityGroup's action queue gates a new slide. Its extra 0.1 s delay keeps the gate
		// closed slightly longer than animSpeed.
		if (cityGroup.getActions().size <= 0){
			// Gives half the slide margin: ±16 for the front city and ±8 for the back city.
			float moveDelta = direction * slideDelta / 2;
			float tgtValue;
			
			//city
			tgtValue = 0f + moveDelta;
			// Wraps the position between 0 and -32. With direction -1, a left of 0 moves to -16,
			// then -16 moves to -32, then -32 resets to 0 and moves to -16 again.
			if (direction > 0 && cityGroup.getLeft() == 0)
				cityGroup.setLeft(-1f * slideDelta);
			else if (direction < 0 && cityGroup.getLeft() == -1f * slideDelta)
				cityGroup.setLeft(0);
			// moveTo also animates y to 0, undoing any vertical offset left by moveChildrenByY.
			cityGroup.addAction(PActions.sequence(PActions.moveTo(cityGroup.getLeft() + tgtValue, 0f, animSpeed), PActions.delay(0.1f)));
			
			//city back
			tgtValue = 0f + moveDelta / 2;
			if (direction > 0 && cityBackGroup.getLeft() == 0)
				cityBackGroup.setLeft(-1f * slideDelta);
			else if (direction < 0 && cityBackGroup.getLeft() == -1f * slideDelta)
				cityBackGroup.setLeft(0);
			cityBackGroup.addAction(Actions.moveTo(cityBackGroup.getLeft() + tgtValue, 0f, animSpeed));
			
			//forest
			moveDelta = 24f * direction;
			tgtValue = 0f + moveDelta;
			if (direction > 0 && forestGroup.getLeft() == 0){
				forestGroup.setLeft(-24f);
				forestBackGroup.setLeft(-24f);
			}
			else if (direction < 0 && forestGroup.getLeft() == -24f){
				forestGroup.setLeft(0);
				forestBackGroup.setLeft(0);
			}
			forestGroup.addAction(Actions.moveTo(forestGroup.getLeft() + tgtValue, 0f, animSpeed));
			forestBackGroup.addAction(Actions.moveTo(forestBackGroup.getLeft() + tgtValue, 0f, animSpeed));
			
			// Returns false when a slide is still running and no action was added.
			allow = true;
		}
		
		return allow;
	}
	
	
	public void slideCharacters(float animSpeed){
		currentCharacter.addAction(Actions.moveBy(-1f * getWidth(), 0f, animSpeed));
		
		// The test reads x before the moveBy above has run. A character already on-screen is
		// copied to prevCharacter, which slides out. The current actor is re-parked at 1.5 widths,
		// so its queued moveBy brings the next character to the centre. A character still parked
		// off-screen simply slides in.
		if (currentCharacter.getX() < getWidth()){
			//change prev
			prevCharacter.setVisible(true);
			prevCharacter.setTextureRegion(currentCharacter.getTextureRegion());
			prevCharacter.refreshSize();
			prevCharacter.setCenterX(getCenterX());
			prevCharacter.addAction(Actions.moveBy(-1f * getWidth(), 0f, animSpeed));
			
			//change curr
			currentCharacter.setCenterX(getWidth() * 1.5f);
			
			ArrayList<Integer> unlockedCharacters = Settings.getUnlockedCharacterIndexes();
			// indexOf gives -1 for a character that is not unlocked, so it falls back to index 0.
			// Past the last entry it wraps to 0, which requires at least one unlocked index.
			int index = unlockedCharacters.indexOf(currentCharacterTextureIndex) + 1;
			if (index >= unlockedCharacters.size())
				index = 0;
			
			setCurrentCharacter(unlockedCharacters.get(index));
			
		}
	}
	
	
	private void setCurrentCharacter(int textureIndex){
		currentCharacterTextureIndex = textureIndex;
		currentCharacter.setTextureRegion(characterTextures.get(currentCharacterTextureIndex));
		// Recomputes the size from the new region, because character textures may differ in size.
		currentCharacter.refreshSize();
	}
}
