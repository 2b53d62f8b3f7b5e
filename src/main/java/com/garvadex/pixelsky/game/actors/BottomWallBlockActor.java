/*
 * Pooled horizontal strip that repeats one texture region count times. setCount sizes the actor to
 * count * blockSize wide and blockSize high, and draw tiles the region from the actor's position
 * in steps of blockSize. reset restores visibility and a zero size for reuse, and free hands the
 * actor back to its pool when it has one.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.Pool.PIPooledActor;
import com.garvadex.pixelsky.Constants;

public class BottomWallBlockActor extends PStaticActor implements Pool.Poolable, PIPooledActor
{
    private Pool<BottomWallBlockActor> pool;
    /**
     * A new actor draws three tiles until setCount is called.
     */
    private int count = 3;

    public BottomWallBlockActor(TextureRegion region, Pool<BottomWallBlockActor> pool)
    {
        setPool(pool);
        setTextureRegion(region);
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
        setWidth(count * Constants.blockSize);
        setHeight(Constants.blockSize);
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

    public Pool<BottomWallBlockActor> getPool()
    {
        return pool;
    }

    public void setPool(Pool<BottomWallBlockActor> pool)
    {
        this.pool = pool;
    }

    @Override
    public void reset()
    {
        show();
        setWidth(0);
        setHeight(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        batch.setColor(getColor());

        float x = PConverter.toScreenX(getX());
        float y = PConverter.toScreenY(getY());
        // Each tile's width is fixed to blockSize rather than the region's width, so the region is
        // stretched or squeezed to fit; the height is the region's own pixel height.
        float dw = PConverter.toScreenX(Constants.blockSize);
        float h = PConverter.toScreenY(getTextureRegion().getRegionHeight());

        for (int i = 0; i < getCount(); i++)
        {
            // For example, with count 3 the tiles start at x, x + dw and x + 2 * dw.
            batch.draw(getTextureRegion(), x + i * dw, y, dw, h);
        }
    }
}
