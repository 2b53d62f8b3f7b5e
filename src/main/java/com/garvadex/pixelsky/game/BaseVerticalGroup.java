/*
 * Scrolls its children and refills from the top. After every move, if the last child has dropped
 * below height plus half of yDelta, addObjects is called, and subclasses override it to add more.
 * Children are removed once their top falls below -10.
 */
package com.garvadex.pixelsky.game;

import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PDynamicGroup;
import com.garvadex.pixellib.PIResources;

import java.util.Random;

public class BaseVerticalGroup extends PDynamicGroup {

    protected float yDelta = 96;
    protected PIResources resources;
    protected Random rnd;

    public BaseVerticalGroup(PIResources res, float width, float height, Random rnd){
        resources = res;
        setWidth(width);
        setHeight(height);

        this.rnd = rnd;
    }

    public void addObjects(){}

    protected void checkCreating(){
        PActor last = getLastChild();
        // For example, with a height of 800 and a yDelta of 96, new objects are requested once the
        // last child's y drops below 848. A group with no children never requests any.
        if(last!=null && last.getY()<yDelta/2+getHeight()){
            addObjects();
        }
    }

    @Override
    public void moveChildren(float deltaX, float deltaY){
        super.moveChildren(deltaX, deltaY);
        checkCreating();
    }

    @Override
    protected boolean checkRemoveActor(PActor actor){
        return actor.getTop() < -10;
    }

}
