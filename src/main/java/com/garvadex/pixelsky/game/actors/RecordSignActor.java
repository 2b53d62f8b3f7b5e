/*
 * A pooled group of a text label above an animated sign sprite. createContent builds both children
 * once. setData then puts in new text and centers the sign under the label. swingSign plays every
 * sign frame in six passes that get slower each time, and blocks touch on the group until the last
 * frame step has run. reset undoes the swing state when the actor goes back to its pool.
 */
package com.garvadex.pixelsky.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.Pool.PIPooledActor;

public class RecordSignActor extends PGroup implements Pool.Poolable, PIPooledActor {

    private String tag;

    private PText nameActor;
    private PSpriteActor sign;
    private Pool<RecordSignActor> pool;

    public RecordSignActor(PIResources resources, TextureRegion signRegion, String text, Pool<RecordSignActor> pool) {
        createContent(resources, signRegion, text);
        setPool(pool);
    }

    private void createContent(PIResources resources, TextureRegion signRegion, String text) {
        nameActor = new PText(resources.getFont("tinyFont"), text);
        nameActor.setColor(Color.WHITE);
        nameActor.setX(0);
        addActor(nameActor);

        sign = new PSpriteActor(signRegion, 6);
        sign.clearActions();
        addActor(sign);

        // The label sits 4 units above the sign's top, while the height counts only 2 units of
        // gap, so the label's top reaches 2 units above the group's height.
        nameActor.setY(sign.getTop() + 4);

        setHeight(sign.getHeight() + 2 + nameActor.getHeight());
    }

    public void setData(String text, int score) {
        nameActor.setText(text);
        nameActor.setX(0);
        // The group is as wide as the label, and the sign is centered on the label, not on the
        // group.
        setWidth(nameActor.getWidth());
        sign.setCenterX(nameActor.getCenterX());
    }

    public void setLabelColor(Color color) {
        nameActor.setColor(color);
    }

    public void swingSign() {
        setTouchable(Touchable.disabled);

        SequenceAction action = PActions.sequence();
        // Six passes over all frames, with each frame's time rising from 0.01 to 0.11 seconds, so
        // the swing slows down.
        for (int i = 0; i < 6; i++) {
            float frameTime = 0.01f + i * 0.02f;
            for (int j = 0; j < sign.getFramesCount(); j++) {
                action.addAction(PActions.changeFrame(j, frameTime));
            }
        }
        // Ends on frame 0, and only then does the Runnable below allow touch again.
        action.addAction(PActions.changeFrame(0, 0));

        final RecordSignActor signActor = this;

        action.addAction(PActions.run(new Runnable() {
            @Override
            public void run() {
                signActor.setTouchable(Touchable.enabled);
            }
        }));

        sign.addAction(action);
    }

    /**
     * Moves only the label, so the sign keeps its place.
     */
    public void setBoardOffset(float offset) {
        nameActor.moveByX(offset);
    }

    @Override
    public void reset() {
        // Allows touch again, since clearing the sign's actions also drops the Runnable that would
        // have done it.
        setTouchable(Touchable.enabled);
        sign.clearActions();
        sign.setCurrentRegionIndex(0);
    }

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Pool<RecordSignActor> getPool() {
        return pool;
    }

    public void setPool(Pool<RecordSignActor> pool) {
        this.pool = pool;
    }
}
