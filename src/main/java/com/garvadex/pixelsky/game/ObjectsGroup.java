/*
 * Holds the level's scrolling objects: pooled coins, record and grave signs and floating "+1"
 * texts, plus a single star, player flag and falling skull. Coordinates are used as given, except
 * in addSkull, which places at local -getY(). moveChildren shifts only children still near the
 * bottom edge. act frees every pooled child whose top has dropped below -10 and removes it, and
 * clear and reset do the same for all children.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PBaseSpriteActor;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.Pool.PIPooledActor;
import com.garvadex.pixellib.Pool.PPooledSpriteActor;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.game.actors.PooledText;
import com.garvadex.pixelsky.game.actors.RecordSignActor;

public class ObjectsGroup extends PGroup {

	private PSpriteActor starActor;
	private PSpriteActor playerFlag;
	private PBaseSpriteActor skullActor;
	
	private TextureRegion coinRegion;
	private TextureRegion recordRegion;
	private TextureRegion graveRegion;
	
	private PIResources resources;

	
	/**
	 * Each pooled kind carries its own tag, and freeActor hands pooled actors back once they leave
	 * the group.
	 */
	private final Pool<PPooledSpriteActor> coinPool = new Pool<PPooledSpriteActor>() {
		protected PPooledSpriteActor newObject () {
			PPooledSpriteActor actor = new PPooledSpriteActor(coinRegion, 6, coinPool);
			actor.setTag("coin");
			return actor;
		}
	};
	
	private final Pool<RecordSignActor> recordPool = new Pool<RecordSignActor>() {
		protected RecordSignActor newObject () {
			RecordSignActor actor = new RecordSignActor(resources, recordRegion, "", recordPool);
			actor.setTag("record");
			return actor;
		}
	};

	private final Pool<RecordSignActor> gravePool = new Pool<RecordSignActor>() {
		protected RecordSignActor newObject () {
			RecordSignActor actor = new RecordSignActor(resources, graveRegion, "", gravePool);
			actor.setTag("grave");
			return actor;
		}
	};

	private final Pool<PooledText> textPool = new Pool<PooledText>() {
		protected PooledText newObject () {
			PooledText actor = new PooledText(resources.getFont("smallFont"), "+1", textPool);
			// The "+1" pickup text is gold.
			actor.setColor(Constants.colorGold);
			actor.setTag("text");
			return actor;
		}
	};
	
	public ObjectsGroup(PIResources resources, float w, float h) {
		setWidth(w);
		setHeight(h);
		this.resources = resources;
		
		createContent(resources);
	}

	private void createContent(PIResources resources) {
		recordRegion = resources.getRegion("recordSign");
		graveRegion = resources.getRegion("death");
		coinRegion = resources.getRegion("coin");
		
		starActor = new PSpriteActor(resources.getRegion("small_star1"), 7);
		starActor.setTag("star");
		playerFlag = new PSpriteActor(resources.getRegion("big_flag"), 6);
		playerFlag.setTag("bigFlag");
		skullActor = new PBaseSpriteActor(resources.getRegion("skull_fall"), 7);
	}

	/**
	 * Plays the skull frames once, 0.05 s each, on the line where caller y is 0, then removes the
	 * skull. x is clamped so the sprite sits fully inside the width, flush with the edge.
	 */
	public void addSkull(float x) {
		skullActor.clearActions();
		SequenceAction sequenceAction = PActions.sequence();
		float time = 0.05f;
		for (int i = 0; i < skullActor.getFramesCount(); i++) {
			sequenceAction.addAction(PActions.changeFrame(i, time));
		}
		sequenceAction.addAction(PActions.removeActor());

		skullActor.setY(-getY());
		skullActor.setCenterX(x);
		if (skullActor.getLeft() < 0)
			skullActor.setLeft(0f);
		else if (skullActor.getRight() > getWidth())
			skullActor.setRight(getWidth());

		skullActor.addAction(sequenceAction);
		if (skullActor.getParent() != this)
			addActor(skullActor);
	}
	
	/**
	 * The coin's lower-left corner goes at (x, y), and it is made touchable again because
	 * catchCoin turns touch off.
	 */
	public void addCoin(float x, float y) {
		PPooledSpriteActor actor = coinPool.obtain();
		actor.setTouchable(Touchable.enabled);
		actor.setX(x);
		actor.setY(y);
		
		addActor(actor);
	}

	/**
	 * Puts the flag's right edge 4 units past the middle of [x, x + w]: x 100 and w 20 give a
	 * right edge of 114. Calling addActor on a child that is already here moves it to the top of
	 * the draw order.
	 */
	public void addPlayerMark(float x, float y, float w) {
		playerFlag.setRight(w/2f + x + 4f);
		playerFlag.setY(y);
		addActor(playerFlag);
	}
	
	/**
	 * Centres a pooled sign over x + w/2. If the board would stick out, it is offset to sit 1 unit
	 * inside: with width 320 and right 330 the offset is -11, and with left -5 it is 6. name must
	 * not be null, since it is upper-cased.
	 */
	public void addRecordMark(float x, float y, float w, String name, int record, Color color) {
		RecordSignActor actor = recordPool.obtain();
		actor.setData(name.toUpperCase(), record);
		actor.setY(y);
		actor.setCenterX(w / 2f + x);
		actor.setLabelColor(color);
		if (actor.getRight() > getWidth())
			actor.setBoardOffset(getWidth() - actor.getRight() - 1f);
		else if (actor.getLeft() < 0)
			actor.setBoardOffset(-actor.getLeft() + 1f);
		addActor(actor);
	}

	/**
	 * Pairs with catchStar, which hides the star and takes it back out.
	 */
	public void addStar(float x, float y) {
		starActor.show();
		starActor.setCenterX(x);
		starActor.setY(y);
		addActor(starActor);
	}

	public void addGrave(float centerX, float y) {
		RecordSignActor actor = gravePool.obtain();
		actor.setData("", 0);
		actor.setY(y);
		actor.setCenterX(centerX);
		addActor(actor);
	}

	public void catchStar() {
		starActor.hide();
		removeActor(starActor);
	}

	/**
	 * Both offsets return to 0 before clear frees and removes every child.
	 */
	public void reset() {
		setX(0f);
		setY(0f);
		clear();
	}
	
	/**
	 * coin must be a PPooledSpriteActor or the cast throws. A pooled "+1" starts at the coin's top
	 * centre, rises 15 and then 5 units, drops 60, fades out between 0.4 s and 0.5 s, and is freed
	 * once it has been removed.
	 */
	public void catchCoin(PActor coin) {
		final PPooledSpriteActor actor = (PPooledSpriteActor) coin;
		coin.setTouchable(Touchable.disabled);
		coin.remove();
		
		final PooledText text = textPool.obtain();
		text.setCenter(actor.getCenterX(), actor.getTop());
		text.setText("+1");
		text.addAction(PActions.parallel(
				PActions.sequence(PActions.moveBy(0f, 15f, 0.2f), PActions.moveBy(0f, 5f, 0.1f), PActions.moveBy(0f, -60f, 0.2f)),
				PActions.sequence(
						PActions.delay(0.4f), PActions.fadeOut(0.1f), PActions.removeActor(), 
						PActions.run(new Runnable() {
							@Override
							public void run() {
								textPool.free(text);
							}
						})
					)
				));
		addActor(text);
	}

	// Only children that are still above the bottom edge get moved.
	@Override
	public void moveChildren(float x, float y) {
		SnapshotArray<Actor> children = getChildren();
		int len = children.size;
		for (int i = len; --i >= 0;) {
			Actor actor = children.get(i);
			// A child whose top is at -15 or lower stays put. One with its top between -15 and -10
			// still moves, and act removes it once its top is under -10.
			if (actor.getTop() > -15f) {
				actor.setX(actor.getX() + x);
				actor.setY(actor.getY() + y);
			}
		}
	}

	// Children that fell below the bottom edge are returned to their pools and removed.
	@Override
	public void act(float delta) {
		// Actions run first, so a child pushed below the edge in this frame is swept now. Walking
		// backwards keeps the indices still to be visited valid as children are removed.
		super.act(delta);
		SnapshotArray<Actor> children = getChildren();
		int len = children.size;
		for (int i = len; --i >= 0;) {
			Actor actor = children.get(i);
			if (actor.getTop() < -10) {
				freeActor(actor);
				actor.remove();
			}
		}
	}
	
	@Override
	public void clear() {
		SnapshotArray<Actor> children = getChildren();
		// Children are freed and then removed through removeActor, which also clears their parent.
		for (int i = children.size; --i >= 0;) {
			Actor actor = children.get(i);
			freeActor(actor);
			removeActor(actor);
		}
	}

	/**
	 * Only pooled actors are handed back; the shared star, flag and skull are just removed.
	 */
	private void freeActor(Actor actor) {
		if (actor instanceof PIPooledActor)
			((PIPooledActor) actor).free();
	}
	
}
