/*
 * Pooled block that breaks in two stages. Contact with a Hang sets frame 1 and marks the block
 * caught; later contact with a Player while caught calls destroy, which disables touch, queues
 * every frame at 0.05 seconds followed by hide, adds a break effect at the block's centre and
 * plays "crush_block" when sounds are set. reset undoes all of this for reuse.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.Pool.PIPooledActor;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixelsky.game.EffectsGroup;

public class CrushBlockActor extends PSpriteActor implements Pool.Poolable, PIPooledActor
{
    private Pool<CrushBlockActor> pool;
    /**
     * A Player touching the block before a Hang has caught it does nothing.
     */
    private boolean isCatched = false;

    private PSoundManager sounds = null;
    private EffectsGroup effects;

    public CrushBlockActor(TextureRegion baseRegion, int framesCount, EffectsGroup effects,
                           Pool<CrushBlockActor> pool)
    {
        super(baseRegion, framesCount, 0.05f, false);

        setPool(pool);

        this.effects = effects;

        // No actions are queued, so nothing animates until destroy adds its sequence.
        clearActions();
    }

    @Override
    public void reset()
    {
        // Clearing actions keeps an unfinished break sequence from a previous use from hiding the
        // reused block.
        clearActions();
        setCurrentRegionIndex(0);
        show();
        setTouchable(Touchable.enabled);
        isCatched = false;
    }

    @Override
    public boolean free()
    {
        if (pool != null)
        {
            pool.free(this);
            return true;
        }
        return false;
    }

    public Pool<CrushBlockActor> getPool()
    {
        return pool;
    }

    public void setPool(Pool<CrushBlockActor> pool)
    {
        this.pool = pool;
    }

    public void destroy()
    {
        setTouchable(Touchable.disabled);

        SequenceAction a = PActions.sequence();

        // For example, four frames play over 0.2 seconds before the block hides.
        for (int i = 0; i < getFramesCount(); i++)
        {
            a.addAction(PActions.changeFrame(i, 0.05f));
        }

        a.addAction(PActions.hide());

        addAction(a);
        effects.addBreakBlockEffect(getCenterX(), getCenterY());
    }

    @Override
    public void collate(PActor actor)
    {
        // The exact class is compared, so subclasses of Hang or Player do not trigger either
        // branch.
        if ((actor.getClass() == Hang.class) &&
                !isCatched)
        {
            setCurrentRegionIndex(1);
            isCatched = true;
        }
        else if ((actor.getClass() == Player.class) &&
                isCatched)
        {
            destroy();
            if (sounds != null)
                sounds.play("crush_block");
        }
    }

    public void setSounds(PSoundManager sounds)
    {
        this.sounds = sounds;
    }
}
