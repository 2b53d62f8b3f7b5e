/*
 * One-shot dust animation that shows each frame for frameTime and then removes itself from its
 * parent. Its position is given as a left x and a vertical centre, both in the constructor and
 * through setPosition. draw orients the current frame by wall: Left draws it as is, Right mirrors
 * it horizontally so it ends at x, and Top rotates it by -90 degrees.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PBaseSpriteActor;
import com.garvadex.pixellib.PConverter;

public class DustActor extends PBaseSpriteActor
{
    private Wall currentWall = Wall.Left;
    private float frameTime = 0.1f;

    public DustActor(TextureRegion baseRegion, int framesCount, float x, float y, float frameTime)
    {
        super(baseRegion, framesCount);
        setX(x);
        setCenterY(y);

        this.frameTime = frameTime;

        // Queuing the sequence here starts the animation as soon as the actor is created; calling
        // reset again restarts it from the first frame.
        reset();
    }

    @Override
    public void setPosition(float x, float y)
    {
        // Keeps setPosition consistent with the constructor, treating y as the vertical centre.
        setX(x);
        setCenterY(y);
    }

    public void reset()
    {
        clearActions();

        SequenceAction action = PActions.sequence();

        for (int i = 0; i < getFramesCount(); i++)
        {
            action.addAction(PActions.changeFrame(i, frameTime));
        }

        // With 5 frames at 0.1 seconds, the actor removes itself after 0.5 seconds.
        action.addAction(PActions.removeActor());
        addAction(action);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        TextureRegion region = getCurrentRegion();
        // Nothing is drawn while there is no current frame.
        if (region == null) return;

        float w = PConverter.toScreenX(getWidth());
        float h = PConverter.toScreenY(getHeight());

        if (currentWall == Wall.Left)
        {
            batch.draw(region, PConverter.toScreenX(getX()), PConverter.toScreenY(getY()), w, h);
        }
        else if (currentWall == Wall.Right)
        {
            // A scale of -1 about the centre mirrors the frame within its box, and starting the
            // box at x - w makes the image span from x - w to x.
            batch.draw(region, PConverter.toScreenX(getX()) - w, PConverter.toScreenY(getY()), w / 2f, h / 2f, w, h, -1, 1, 0);
        }
        else
        {
            // Rotates by -90 degrees about the frame's left middle point.
            batch.draw(region, PConverter.toScreenX(getX()), PConverter.toScreenY(getY()), 0, h / 2f, w, h, 1, 1, -90);
        }
    }

    public Wall getCurrentWall()
    {
        return currentWall;
    }

    public void setCurrentWall(Wall currentWall)
    {
        this.currentWall = currentWall;
    }

    public enum Wall {
        Right,
        Left,
        Top
    }
}
