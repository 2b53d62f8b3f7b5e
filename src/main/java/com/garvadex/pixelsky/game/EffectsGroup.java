/*
 * Plays short visual effects, such as floating labels, particle bursts, one-shot sprite
 * animations, dust and falling air streaks, inside a group that can be offset vertically.
 * Positions given to the add methods are shifted by the group's own y offset, so callers can keep
 * passing coordinates that ignore that offset. Some effects are one shared actor that each call
 * moves and restarts, which cuts short any run still in progress. Others are taken from pools and,
 * once their action sequence ends, run freePool or free and leave the group. reset empties the
 * group and rewinds both the offset and the spacing marks used by addJumpEffect and addAirEffect.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PBaseSpriteActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PParticleEffect;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.Pool.PPooledPacticleEffect;
import com.garvadex.pixellib.Pool.PPooledSpriteActor;
import com.garvadex.pixellib.Pool.PPooledStaticActor;
import com.garvadex.pixelsky.game.actors.DustActor;

import java.util.Random;

public class EffectsGroup extends PGroup {

	private PIResources resources;

	private PParticleEffect airBagActor;
	private PParticleEffect catchStarEffect;
	private PParticleEffect magicEffect;
	private PBaseSpriteActor hangBreakActor;
	private PBaseSpriteActor hangFireActor;
	private PText bonusLabelActor;
	private PText jumpPointLabelActor;
	private DustActor dustActor;
	private DustActor firesActor;

	private PParticleEffect jumpDownEffect;

	private TextureRegion jumpEffectRegion;
	private TextureRegion airEffectRegion;
	private TextureRegion starEffectRegion;
	private TextureRegion coinEffectRegion;
	private TextureRegion breakRegion;

	private Random rnd;

	/**
	 * Local y of the last jump trace that was actually drawn; addJumpEffect draws a new one only
	 * 30 units or more above this mark.
	 */
	private float lastJumpEffectY = 0;
	/**
	 * Local y of the last accepted air-streak burst, checked by addAirEffect in the same way as
	 * the jump mark.
	 */
	private float lastAirEffectY = 0;

	/**
	 * The pool factories read the region fields and resources only at the first obtain, so they
	 * rely on the constructor having already run createContent.
	 */
	private final Pool<PPooledSpriteActor> jumpEffectPool = new Pool<PPooledSpriteActor>() {
		protected PPooledSpriteActor newObject() {
			PPooledSpriteActor actor = new PPooledSpriteActor(jumpEffectRegion, 3, jumpEffectPool);
			actor.clearActions();
			return actor;
		}
	};
	private final Pool<PPooledStaticActor> airEffectPool = new Pool<PPooledStaticActor>() {
		protected PPooledStaticActor newObject() {
			return new PPooledStaticActor(airEffectRegion, airEffectPool);
		}
	};

	private final Pool<PPooledPacticleEffect> starEffectPool = new Pool<PPooledPacticleEffect>() {
		protected PPooledPacticleEffect newObject() {
			return new PPooledPacticleEffect(resources.getParticleEffect("star"),
					starEffectRegion, starEffectPool);
		}
	};
	private final Pool<PPooledPacticleEffect> coinEffectPool = new Pool<PPooledPacticleEffect>() {
		protected PPooledPacticleEffect newObject() {
			return new PPooledPacticleEffect(resources.getParticleEffect("coin"),
					coinEffectRegion, coinEffectPool);
		}
	};

	private final Pool<PPooledPacticleEffect> blockBreakPool = new Pool<PPooledPacticleEffect>() {
		protected PPooledPacticleEffect newObject() {
			return new PPooledPacticleEffect(resources.getParticleEffect("breakBlock"),
					breakRegion, blockBreakPool);
		}
	};

	/**
	 * Stores resources for the particle pools and rnd for placing air streaks, and sets the size
	 * that the edge clamps and streak travel use. It then builds the shared actors and regions.
	 */
	public EffectsGroup(PIResources resources, float w, float h, Random rnd) {
		this.resources = resources;
		this.rnd = rnd;
		setWidth(w);
		setHeight(h);
		this.createContent(resources);
	}

	private void createContent(PIResources resources) {
		hangBreakActor = new PBaseSpriteActor(resources.getRegion("hang_break"), 7);
		hangFireActor = new PBaseSpriteActor(resources.getRegion("hang_fire"), 3);

		bonusLabelActor = new PText(resources.getFont("smallFont"), "");
		// Starts fully transparent so nothing shows until addBonusLabel's alpha sequence fades the
		// label in.
		bonusLabelActor.setColor(new Color(0.9f, 0.9f, 0.99f, 0.0f));

		jumpPointLabelActor = new PText(resources.getFont("smallFont"), "");
		jumpPointLabelActor.setColor(new Color(0.8f, 0.8f, 1f, 0.0f));

		airBagActor = new PParticleEffect(resources.getParticleEffect("cloud"), resources.getRegion("black"));
		catchStarEffect = new PParticleEffect(resources.getParticleEffect("catchStar"), resources.getRegion("black"));
		magicEffect = new PParticleEffect(resources.getParticleEffect("magic"), resources.getRegion("magic_prt"));
		jumpDownEffect = new PParticleEffect(resources.getParticleEffect("jumpDown"), resources.getRegion("black"));
		jumpEffectRegion = resources.getRegion("fly_trace");
		airEffectRegion = resources.getRegion("particle");
		starEffectRegion = resources.getRegion("star_prt");
		coinEffectRegion = resources.getRegion("label_prt");
		breakRegion = resources.getRegion("weakBlockPrt");
		dustActor = new DustActor(resources.getRegion("dust01"), 4, 0f, 0f, 0.075f);
		firesActor = new DustActor(resources.getRegion("fires"), 6, 0f, 0f, 0.03f);
	}

	/**
	 * After a 0.4 s wait the label fades in over 0.1 s, holds for 0.6 s, fades out over 0.2 s and
	 * is hidden at 1.3 s. Over the same span it bounces 27, -7, 3, 0, 3 and -10 units, a net rise
	 * of 16 that ends at 1.4 s.
	 */
	public void addBonusLabel(String text, float x, float y) {
		// Clearing first stops a previous label's move and fade from acting on the new text.
		bonusLabelActor.clearActions();
		bonusLabelActor.setText(text);
		bonusLabelActor.setCenter(x, y - getY());

		// Keeps the label 1 unit inside the group: a label 20 wide centred at x 2 has left -8 and
		// is moved to left 1. Only one side is checked, so a label wider than the group still
		// overflows on the right.
		if (bonusLabelActor.getLeft() < 0)
			bonusLabelActor.setLeft(1f);
		else if (bonusLabelActor.getRight() > getWidth())
			bonusLabelActor.setRight(getWidth() - 1f);

		bonusLabelActor.show();

		float time = 0.4f;

		bonusLabelActor.addAction(Actions.parallel(
				Actions.sequence(Actions.delay(time), Actions.moveBy(0f, 27f, 0.2f), Actions.moveBy(0f, -7f, 0.1f),
						Actions.moveBy(0f, 3f, 0.1f), Actions.moveBy(0f, 0f, 0.2f), Actions.moveBy(0f, 3f, 0.1f),
						Actions.moveBy(0f, -10f, 0.3f)),
				Actions.sequence(Actions.alpha(0f, time), Actions.alpha(1f, 0.1f), Actions.alpha(1f, 0.6f),
						Actions.alpha(0f, 0.2f), Actions.visible(false))));
		// The label is added only once, and later calls reuse the child already in place.
		if (bonusLabelActor.getParent() != this)
			addActor(bonusLabelActor);
	}

	/**
	 * clear drops the shared actors as well, and the add methods put them back through their
	 * parent checks. Both spacing marks go back to 0, so the first trace and streaks after a reset
	 * are measured from local y 0.
	 */
	public void reset() {
		clear();
		setY(0);
		lastAirEffectY = 0f;
		lastJumpEffectY = 0f;
	}

	/**
	 * After 0.1 s the label is shown, its alpha is driven to 0 over 0.1 s, raised to 1 over 0.6 s
	 * and held for 0.1 s. The label is hidden at 0.9 s, while its bounce, which also starts at 0.1
	 * s, rises a net 14 units by 1.1 s.
	 */
	public void addJumpPointLabel(String text, float x, float y) {
		jumpPointLabelActor.setText(text);
		jumpPointLabelActor.setCenter(x, y - getY());

		if (jumpPointLabelActor.getLeft() < 0)
			jumpPointLabelActor.setLeft(1f);
		else if (jumpPointLabelActor.getRight() > getWidth())
			jumpPointLabelActor.setRight(getWidth() - 1f);

		// A sequence still running from the last label is cleared, so it neither moves nor hides
		// this one.
		jumpPointLabelActor.clearActions();
		float time = 0.1f;

		jumpPointLabelActor.addAction(Actions.parallel(
				Actions.sequence(Actions.delay(0.1f), Actions.moveBy(0f, 25f, 0.2f), Actions.moveBy(0f, -7f, 0.1f),
						Actions.moveBy(0f, 3f, 0.1f), Actions.moveBy(0f, 0f, 0.2f), Actions.moveBy(0f, 3f, 0.1f),
						Actions.moveBy(0f, -10f, 0.3f)),
				Actions.sequence(Actions.delay(0.1f), Actions.show(), Actions.alpha(0f, 0.1f), Actions.alpha(1f, 0.6f),
						Actions.alpha(1f, time), Actions.visible(false))));
		if (jumpPointLabelActor.getParent() != this)
			addActor(jumpPointLabelActor);
	}

	/**
	 * Takes a coin burst from its pool and restarts its particles at the converted point. A 3 s
	 * delay is followed by freePool and removeActor, so several bursts can overlap.
	 */
	public void addCoinEffect(float x, float y) {
		final PParticleEffect effect = coinEffectPool.obtain();
		effect.setPosition(x, y - getY());
		effect.reset();
		effect.start();
		// Clears any action left from an earlier use before the fresh 3 s sequence is attached.
		effect.clearActions();
		effect.addAction(
				PActions.sequence(PActions.delay(3f), PActions.freePool(), PActions.removeActor()));
		// The parent check keeps an effect that is still a child from being added a second time.
		if (effect.getParent() != this)
			addActor(effect);
	}

	/**
	 * Draws at most one fly trace per 30 units of climb, and calls at a lower or equal height are
	 * ignored. With getY() at -50 and the last mark at 100, y 70 maps to 120, only 20 above, so it
	 * is skipped. y 90 maps to 140, so it is drawn and becomes the new mark.
	 */
	public void addJumpEffect(float x, float y) {
		if (y - lastJumpEffectY - getY() < 30f)
			return;

		lastJumpEffectY = y - getY();

		final PPooledSpriteActor trace = jumpEffectPool.obtain();
		trace.setCenterX(x);
		trace.setTop(y - getY());

		// Each frame shows for 0.1 s, so a trace with n frames lasts n × 0.1 s before it removes
		// itself and is freed.
		SequenceAction sequenceAction = PActions.sequence();
		for (int i = 0; i < trace.getFramesCount(); i++)
			sequenceAction.addAction(PActions.changeFrame(i, 0.1f));

		sequenceAction.addAction(PActions.run(new Runnable() {
			@Override
			public void run() {
				trace.remove();
				trace.free();
			}
		}));
		trace.addAction(sequenceAction);
		addActor(trace);
	}

	/**
	 * Uses one shared dust actor: each call moves it, sets its wall and resets it, so a new puff
	 * replaces the previous one.
	 */
	public void addDust(float x, float y, DustActor.Wall wall) {
		dustActor.setPosition(x, y - getY());
		dustActor.setCurrentWall(wall);
		dustActor.reset();
		if (dustActor.getParent() != this)
			addActor(dustActor);
	}

	/**
	 * Works like addDust but with the shared fires actor.
	 */
	public void addFires(float x, float y, DustActor.Wall wall) {

		firesActor.setPosition(x, y - getY());
		firesActor.setCurrentWall(wall);
		firesActor.reset();
		if (firesActor.getParent() != this)
			addActor(firesActor);
	}

	/**
	 * Spawns two streaks along the top edge and throttles the calls with the same 30-unit spacing
	 * as addJumpEffect, measured on y alone.
	 */
	public void addAirEffect(float y) {
		if (y - lastAirEffectY - getY() < 30f)
			return;

		lastAirEffectY = y - getY();

		// Random.nextInt needs a positive bound, so the group must be at least 1 unit wide; a
		// width of 0.9 truncates to 0 and nextInt throws.
		int wd = (int) getWidth();
		for (int i = 0; i < 2; i++) {
			final PPooledStaticActor actor = airEffectPool.obtain();
			actor.setPosition(getX() + rnd.nextInt(wd), getHeight() - getY());
			// Falling by height + 50 from the top edge carries each streak 50 units below the
			// bottom within 0.6 s, and then it leaves the group.
			actor.addAction(PActions.sequence(PActions.moveBy(0, -getHeight() - 50f, 0.6f), PActions.removeActor(),
					PActions.freePool()));
			addActor(actor);
		}
	}

	/**
	 * Plays the shared hang-fire sprite once, 0.03 s per frame, then removes it. Clearing actions
	 * first restarts the animation from frame 0 if a run is still going.
	 */
	public void addHangFire(float x, float y) {

		hangFireActor.clearActions();
		SequenceAction sequenceAction = PActions.sequence();
		float time = 0.03f;
		for (int i = 0; i < hangFireActor.getFramesCount(); i++) {
			sequenceAction.addAction(PActions.changeFrame(i, time));
		}
		sequenceAction.addAction(PActions.removeActor());

		hangFireActor.setCenter(x, y - getY());
		hangFireActor.addAction(sequenceAction);
		if (hangFireActor.getParent() != this)
			addActor(hangFireActor);
	}

	/**
	 * Works like addHangFire, using the shared hang-break sprite.
	 */
	public void addHangBreakingEffect(float x, float y) {

		hangBreakActor.clearActions();

		SequenceAction sequenceAction = PActions.sequence();
		float time = 0.03f;
		for (int i = 0; i < hangBreakActor.getFramesCount(); i++) {
			sequenceAction.addAction(PActions.changeFrame(i, time));
		}
		sequenceAction.addAction(PActions.removeActor());

		hangBreakActor.setCenter(x, y - getY());
		hangBreakActor.addAction(sequenceAction);
		if (hangBreakActor.getParent() != this)
			addActor(hangBreakActor);
	}

	/**
	 * Restarts the shared cloud particles at x, on the line where caller y is 0, which is local y
	 * -getY().
	 */
	public void addAirBagEffect(float x) {

		airBagActor.setPosition(x, -getY());
		airBagActor.reset();
		airBagActor.start();

		if (airBagActor.getParent() != this)
			addActor(airBagActor);
	}

	public void addStarEffect(float x, float y) {

		// Pooled like addCoinEffect, so several star bursts can run at once.
		final PParticleEffect effect = starEffectPool.obtain();
		effect.setPosition(x, y - getY());
		effect.reset();
		effect.start();
		effect.clearActions();
		effect.addAction(
				PActions.sequence(PActions.delay(3f), PActions.freePool(), PActions.removeActor()));

		if (effect.getParent() != this)
			addActor(effect);
	}

	public void addBreakBlockEffect(float x, float y) {

		// Pooled like addCoinEffect, using the block-break particles.
		final PParticleEffect effect = blockBreakPool.obtain();
		effect.setPosition(x, y - getY());
		effect.reset();
		effect.start();
		effect.clearActions();
		effect.addAction(
				PActions.sequence(PActions.delay(3f), PActions.freePool(), PActions.removeActor()));

		if (effect.getParent() != this)
			addActor(effect);
	}

	/**
	 * The catch-star, magic and jump-down effects are single shared instances restarted in place.
	 * They carry no removal action, so they stay in the group until reset clears it.
	 */
	public void addCatchStarEffect(float x, float y) {

		catchStarEffect.setPosition(x, y - getY());
		catchStarEffect.reset();
		catchStarEffect.start();

		if (catchStarEffect.getParent() != this)
			addActor(catchStarEffect);
	}

	public void addMagicEffect(float x, float y) {

		magicEffect.setPosition(x, y - getY());
		magicEffect.reset();
		magicEffect.start();

		if (magicEffect.getParent() != this)
			addActor(magicEffect);
	}

	public void addJumpDownEffect(float x, float y) {
		jumpDownEffect.setPosition(x, y - getY());
		jumpDownEffect.reset();
		jumpDownEffect.start();

		if (jumpDownEffect.getParent() != this)
			addActor(jumpDownEffect);
	}
}
