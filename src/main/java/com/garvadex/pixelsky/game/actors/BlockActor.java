/*
 * Pooled row of blocks in which each slot is drawn from two texture regions, a bottom one Y_OFFSET
 * below the actor's y and a top one Y_OFFSET above it. The caller sets the slot count with
 * setCount, which also sizes the actor to count blocks wide and one block high, and adds one top
 * and one bottom region per slot in slot order. draw walks slots 0 to count-1, blockSize apart.
 * reset clears the regions and the size so a reused actor starts empty, and free hands the actor
 * back to its pool.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.Pool.PIPooledActor;
import com.garvadex.pixelsky.Constants;

import java.util.ArrayList;

public class BlockActor extends PActor implements Pool.Poolable, PIPooledActor
{
    private final static float Y_OFFSET = 8f;

    private Pool<BlockActor> pool;
    /**
     * Both region lists must hold at least count entries, because drawBlock reads them by slot
     * index.
     */
    private int count = 2;

    private ArrayList<TextureRegion> topRegions;
    private ArrayList<TextureRegion> bottomRegions;

    public BlockActor(Pool<BlockActor> pool)
    {
        setPool(pool);

        topRegions = new ArrayList<>();
        bottomRegions = new ArrayList<>();
    }

    public void addTopRegion(TextureRegion region)
    {
        topRegions.add(region);
    }

    public void addBottomRegion(TextureRegion region)
    {
        bottomRegions.add(region);
    }

    @Override
    public void reset()
    {
        show();
        // A reused actor has no regions until new ones are added, so they must be added again
        // before it is drawn.
        topRegions.clear();
        bottomRegions.clear();
        setWidth(0);
        setHeight(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        batch.setColor(getColor());

        float x = getX();
        float y = getY();
        float dx = Constants.blockSize;

        // For example, with count 3 and x 10 the slots start at 10, 10 + blockSize and 10 + 2 *
        // blockSize, all at the same y.
        for (int i = 0; i < getCount(); i++)
            drawBlock(batch, i, i * dx + x, y);
    }

    private void drawBlock(Batch batch, int index, float x, float y)
    {
        TextureRegion bottomRegion = bottomRegions.get(index);
        // A null entry is allowed and skips that half of the slot, so a slot can have only a top
        // or only a bottom.
        if (bottomRegion != null)
        {
            // The bottom half sits 8 units below y and the top half 8 units above it, and each is
            // drawn at its region's own pixel size.
            batch.draw(bottomRegion, PConverter.toScreenX(x), PConverter.toScreenY(y - Y_OFFSET),
                    PConverter.toScreenX(bottomRegion.getRegionWidth()),
                    PConverter.toScreenY(bottomRegion.getRegionHeight()));
        }
        TextureRegion topRegion = topRegions.get(index);
        if (topRegion != null)
        {
            batch.draw(topRegion, PConverter.toScreenX(x), PConverter.toScreenY(y + Y_OFFSET),
                    PConverter.toScreenX(topRegion.getRegionWidth()),
                    PConverter.toScreenY(topRegion.getRegionHeight()));
        }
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
        // Without a pool the call returns false and the actor is not recycled.
        if (pool != null)
        {
            pool.free(this);
            return true;
        }
        return false;
    }

    public Pool<BlockActor> getPool()
    {
        return pool;
    }

    public void setPool(Pool<BlockActor> pool)
    {
        this.pool = pool;
    }
}
