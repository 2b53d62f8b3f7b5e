/*
 * Pooled spring block that bounces a Player landing on it. On contact, the player's bottom must be
 * at least 10 units above the block's bottom and its centre x within 6 units beyond either side of
 * the block before player.springUp() is called; when that returns true the block animates and
 * plays "jump_block" if sounds are set. animate plays frames 1 onward at 0.07 seconds each and
 * then returns to frame 0 after 0.05 seconds.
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

public class JumpBlockActor extends PSpriteActor implements Pool.Poolable, PIPooledActor
{
    private Pool<JumpBlockActor> pool;
    private PSoundManager sounds = null;

    public JumpBlockActor(TextureRegion region, int framesCount, Pool<JumpBlockActor> pool)
    {
        super(region, framesCount);
        setPool(pool);

        clearActions();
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

    @Override
    public void reset()
    {
        // Clears any unfinished bounce and returns to frame 0 so a reused block starts at rest.
        clearActions();
        setCurrentRegionIndex(0);
        show();
        setTouchable(Touchable.enabled);
    }

    @Override
    public void collate(PActor actor)
    {
        if (actor.getClass() == Player.class)
        {
            Player player = (Player) actor;
            float centerPointX = player.getCenterX();

            // springUp is called only after both position checks pass; for example, with the block
            // spanning 100 to 116, a player centre at 95 passes because it is above 94.
            if (player.getBottom() >= getBottom() + 10 &&
                    (centerPointX > getLeft() - 6 && centerPointX < getRight() + 6)
                    && player.springUp())
            {
                animate();
                if (sounds != null)
                    sounds.play("jump_block");
            }
        }
    }

    private void animate()
    {
        // A bounce is only queued when none is running, so repeated contacts during the animation
        // do not stack or restart it.
        if (getActions().size == 0)
        {
            SequenceAction a = PActions.sequence();

            for (int i = 1; i < getFramesCount(); i++)
            {
                a.addAction(PActions.changeFrame(i, 0.07f));
            }

            // With 3 frames the bounce takes 0.07 * 2 + 0.05 = 0.19 seconds.
            a.addAction(PActions.changeFrame(0, 0.05f));

            addAction(a);
        }
    }


    public Pool<JumpBlockActor> getPool()
    {
        return pool;
    }

    public void setPool(Pool<JumpBlockActor> pool)
    {
        this.pool = pool;
    }

    public void setSounds(PSoundManager sounds)
    {
        this.sounds = sounds;
    }
}
