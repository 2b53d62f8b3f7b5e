/*
 * Pooled sprite that falls under constant gravity once it has a velocity and stays still while it
 * has none. It also stores a list of linked actors, which it only holds and does not use itself;
 * reset clears that list and the velocity.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.Pool.PPooledSpriteActor;

import java.util.ArrayList;

public class FallingSprite extends PPooledSpriteActor
{
    private Vector2 velocity = null;
    private ArrayList<PActor> linkedActors = new ArrayList<PActor>();

    public FallingSprite(TextureRegion baseRegion, int framesCount, Pool<PPooledSpriteActor> pool)
    {
        super(baseRegion, framesCount, pool);
    }

    @Override
    public void reset()
    {
        super.reset();
        clearLinkedActors();
        // A null velocity means no movement until setVelocity is called.
        velocity = null;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        if (velocity != null)
        {
            // gravity
            velocity.y -= 600f * delta;
            // Gravity lowers the vertical speed by 600 units per second before the move; for
            // example, from vy 0 with delta 0.1, vy becomes -60 and the sprite moves 6 units down.
            // The vector passed to setVelocity is kept and changed in place.
            moveBy(velocity.x * delta, (velocity.y) * delta);
        }
    }

    public void addLinkedActor(PActor actor)
    {
        linkedActors.add(actor);
    }

    public ArrayList<PActor> getLinkedActors()
    {
        return linkedActors;
    }

    public void clearLinkedActors()
    {
        linkedActors.clear();
    }

    public Vector2 getVelocity()
    {
        return velocity;
    }

    public void setVelocity(Vector2 velocity)
    {
        this.velocity = velocity;
    }
}
