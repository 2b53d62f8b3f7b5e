/*
 * A text actor that can go back to its pool. reset shows it again, and free returns it to the pool
 * when one is set, reporting whether that happened.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.Pool.PIPooledActor;

public class PooledText extends PText implements Pool.Poolable, PIPooledActor {

    private Pool<PooledText> pool;

    public PooledText(BitmapFont font, String text, Pool<PooledText> pool) {
        super(font, text);
        setPool(pool);
    }

    @Override
    public void reset() {
        show();
    }

    /**
     * Returns false without doing anything when no pool was set.
     */
    @Override
    public boolean free() {
        boolean result;

        if (pool != null) {
            pool.free(this);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public Pool<PooledText> getPool() {
        return pool;
    }

    public void setPool(Pool<PooledText> pool) {
        this.pool = pool;
    }
}
