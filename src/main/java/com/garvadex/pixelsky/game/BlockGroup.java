/*
 * Builds and scrolls the stack of platform blocks using pooled actors. moveChildren shifts every
 * child, removes those whose top has fallen to zero or below and returns them to their pools, then
 * asks gameStage.createPlatform for the next row when the newest block sinks low enough. hitBlock
 * tests a line segment against the children in each child's local coordinates through
 * lineCollision. The result comes back in a single BlockCollision that is reused on every test.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.Pool.PIPooledActor;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.game.actors.BlockActor;
import com.garvadex.pixelsky.game.actors.BottomWallBlockActor;
import com.garvadex.pixelsky.game.actors.CrushBlockActor;
import com.garvadex.pixelsky.game.actors.JumpBlockActor;

import java.util.ArrayList;
import java.util.Random;

public class BlockGroup extends PGroup {
    /**
     * Vertical spacing between rows: addObjects places the next row yDelta above lastBlock.
     */
    protected float yDelta = 96;
    private TextureRegion weakRegion;
    private TextureRegion jumpRegion;
    private TextureRegion bottomWallRegion;

    /**
     * The most recently added block. Every add method updates it, and both the refill check and
     * addObjects measure from it.
     */
    private PActor lastBlock;
    private Theme theme;

    public void setTheme(Theme theme){
        this.theme = theme;
    }

    /**
     * Row counter passed to createPlatform. It is incremented after each request and set back to 2
     * by ResetGame.
     */
    private int currentPoint = 2;

    /**
     * Each new actor receives its own pool. freeActor calls free on PIPooledActor instances, which
     * lets removed blocks be reused by the next obtain.
     */
    private final Pool<BlockActor> blockPool = new Pool<BlockActor>() {
        @Override
        protected BlockActor newObject() {
            return new BlockActor(blockPool);
        }
    };

    /**
     * newObject reads gameStage and resources only on the first obtain. StartGame in the
     * constructor uses only blockPool, so both are assigned by the time this runs.
     */
    private final Pool<CrushBlockActor> weakBlockPool = new Pool<CrushBlockActor>(){
        @Override
        protected CrushBlockActor newObject(){
            CrushBlockActor block = new CrushBlockActor(weakRegion, 5, gameStage.getEffects(), weakBlockPool);
            block.setSounds(resources.getSoundManager());
            return block;
        }
    };

    private final Pool<JumpBlockActor> jumpBlockPool = new Pool<JumpBlockActor>(){
        @Override
        protected JumpBlockActor newObject(){
            JumpBlockActor block = new JumpBlockActor(jumpRegion, 4, jumpBlockPool);
            block.setSounds(resources.getSoundManager());
            return block;
        }
    };

    private final Pool<BottomWallBlockActor> bottomWallBlockPool = new Pool<BottomWallBlockActor>(){
        @Override
        protected BottomWallBlockActor newObject(){
            return new BottomWallBlockActor(bottomWallRegion, bottomWallBlockPool);
        }
    };

    protected PIResources resources;

    private int stageBlocksWidth;
    protected Random rnd;

    private GameStage gameStage;

    public BlockGroup(PIResources res, float width, float height, Random rnd, Theme startTheme, GameStage gameStage) {
        super();

        resources = res;


        setWidth(width);
        setHeight(height);

        this.rnd = rnd;

        // Whole block columns across the group. The division is truncated, so a width of 10.5
        // blocks gives 10 columns.
        stageBlocksWidth = (int) (width / Constants.blockSize);

        weakRegion =  resources.getRegion("weakBlock");
        jumpRegion =  resources.getRegion("jumpBlock");
        bottomWallRegion =  resources.getRegion("bottomBlock");

        this.gameStage = gameStage;
        setTheme(startTheme);



        // Runs after setTheme, because addBlocks draws its regions from the theme.
        StartGame();
    }

    public void StartGame() {
        // Integer division comes first. For example, 10 columns give column 3, and the 4-block row
        // then covers columns 3 to 6.
        float firstBlockX = (stageBlocksWidth / 2 - 2) * Constants.blockSize;

        // Two starting rows share the same x, a 4-block row one step below the top and a 3-block
        // row at the top. The 3-block row is added last, so lastBlock starts at getHeight().
        addBlocks(firstBlockX, getHeight() - yDelta, 4);
        addBlocks(firstBlockX, getHeight(), 3);
    }

    public void ResetGame(final int point) {
        show();
        currentPoint = 2;
        // Children are dropped and the group offset returns to 0,0, so the starting rows appear at
        // the same screen positions as on the first start.
        clear();
        setX(0);
        setY(0);

        StartGame();


    }

    /**
     * One BlockActor spans all count segments, and each segment gets a random top and bottom
     * region from the current theme.
     */
    public void addBlocks(float x, float y, int count){
        BlockActor block = blockPool.obtain();
        block.setCount(count);
        for(int i = 0; i < count; i++){
            block.addTopRegion(getNextTopBlockRegion());
            block.addBottomRegion(getNextBottomBlockRegion());
        }

        block.setPosition(x, y);

        lastBlock = block;
        addActor(block);
    }

    public float getRandomXPosition(int width){
        // Picks a column from 0 to stageBlocksWidth minus width, so a row of that width fits. For
        // example, 10 columns and a width of 4 give 0 to 6. A width larger than stageBlocksWidth
        // makes the bound non-positive, and nextInt throws.
        return rnd.nextInt(stageBlocksWidth - width + 1) * Constants.blockSize;
    }

    /**
     * Unlike addBlocks, this makes one actor per block and places them side by side, leaving
     * lastBlock as the rightmost.
     */
    public void addWeakBlocks(float x, float y, int count){
        for(int i = 0; i < count; i++){
            lastBlock = weakBlockPool.obtain();
            lastBlock.setPosition(i*Constants.blockSize + x, y);
            addActor(lastBlock);
        }
    }

    public void addJumpBlocks(float x, float y, int count){
        for(int i = 0; i < count; i++){
            lastBlock = jumpBlockPool.obtain();
            lastBlock.setPosition(i*Constants.blockSize + x, y);
            addActor(lastBlock);
        }
    }

    /**
     * Like addBlocks, a single actor covers all count segments.
     */
    public void addBottomWallBlocks(float x, float y, int count){
        BottomWallBlockActor block = bottomWallBlockPool.obtain();
        block.setCount(count);
        block.setPosition(x, y);

        lastBlock = block;
        addActor(block);
    }

    private TextureRegion getNextTopBlockRegion(){
        ArrayList<TextureRegion> regions = theme.getTopBlockRegions();
        // The theme's list must not be empty, because nextInt(0) throws.
        return regions.get(rnd.nextInt(regions.size()));
    }

    private TextureRegion getNextBottomBlockRegion(){
        ArrayList<TextureRegion> regions = theme.getBottomBlockRegions();
        return regions.get(rnd.nextInt(regions.size()));
    }

    public void addObjects(){
        // lastBlock must be set; the constructor's StartGame ensures this.
        float y = lastBlock.getY() + yDelta;

        gameStage.createPlatform(y, currentPoint);

        currentPoint++;
    }

    @Override
    public void moveChildren(float deltaX, float deltaY){
        SnapshotArray<Actor> children = getChildren();
        int len = children.size;
        // Walks backwards, so removing index i does not shift children that have not been visited
        // yet.
        for(int i = len-1; i >= 0; i--){
            PActor actor = (PActor)children.get(i);
            // Only blocks still partly above the bottom edge are moved; the rest are removed and
            // pooled ones are freed.
            if(actor.getTop()> 0) {
                actor.setX(actor.getX() + deltaX);
                actor.setY(actor.getY() + deltaY);
            }
            else{
                removeActor(actor);
                freeActor(actor);
            }
        }

        // At most one addObjects runs per move, even if the gap above is larger than one row.
        if(lastBlock!=null && lastBlock.getY()<yDelta/2+getHeight()){
            addObjects();
        }
    }

    private void freeActor(Actor actor){
        if(actor instanceof PIPooledActor){
            ((PIPooledActor) actor).free();
        }
    }

    /**
     * Scratch vectors for hitBlock, so the caller's p1 and p2 are never modified.
     */
    private Vector2 tmp1 = new Vector2();
    private Vector2 tmp2 = new Vector2();

    //check collision between line (p1, p2) and blocks
    public enum Edge { None, Left, Right, Top, Bottom };
    /**
     * p1 and p2 must already be in the block's local coordinates. After the four early checks,
     * which drop segments lying wholly beyond one side, the crossings use the infinite line
     * through the points. The collision point is the midpoint of the line's chord through the box,
     * not the entry point. The result is the shared blockCollision, which the next call
     * overwrites.
     */
    public BlockCollision lineCollision(PActor block, Vector2 p1, Vector2 p2){
        BlockCollision result= null;

        if(p1.y < 0  && p2.y < 0) return result;
        if(p1.y > block.getHeight() && p2.y > block.getHeight()) return result;

        if(p1.x < 0 && p2.x < 0) return result;
        if(p1.x > block.getWidth() && p2.x > block.getWidth()) return result;

        // Crossings of the line with the top, bottom, left and right edges. A vertical or
        // horizontal line divides by zero and gives infinity or NaN; a horizontal one is taken
        // with the lines that cross both sides.
        float topX = (block.getHeight() - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
        float bottomX = -p1.y * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
        float leftY = -p1.x * (p2.y - p1.y) / (p2.x - p1.x) + p1.y;
        float rightY = (block.getWidth() - p1.x) * (p2.y - p1.y) / (p2.x - p1.x) + p1.y;

        blockCollision.reset();

        if((topX > block.getWidth() && bottomX < 0) || (topX < 0 && bottomX > block.getWidth()) || p1.y == p2.y){
            // From side to side: the path enters through the side it comes from.
            blockCollision.collisionPoint = getLineCenter(0, leftY, block.getWidth(), rightY);
            if(p1.x < p2.x)
                blockCollision.collisionEdge = Edge.Left;
            else
                blockCollision.collisionEdge = Edge.Right;
        }
        else if(topX > block.getWidth()){
            // Here both crossings are right of the box, so the line passes beside it.
            if(bottomX > block.getWidth()) return result;
            blockCollision.collisionPoint = getLineCenter(bottomX, 0, block.getWidth(), rightY);
            if(p1.y < p2.y)
                blockCollision.collisionEdge = Edge.Bottom;
            else
                blockCollision.collisionEdge = Edge.Right;
        }
        else if(topX < 0){
            if(bottomX < 0) return result;
            blockCollision.collisionPoint = getLineCenter(bottomX, 0, 0, leftY);
            if(p1.y < p2.y)
                blockCollision.collisionEdge = Edge.Bottom;
            else
                blockCollision.collisionEdge = Edge.Left;
        }
        else if(bottomX > block.getWidth()){
            blockCollision.collisionPoint = getLineCenter(topX, block.getHeight(), block.getWidth(), rightY);
            if(p1.y < p2.y)
                blockCollision.collisionEdge = Edge.Right;
            else
                blockCollision.collisionEdge = Edge.Top;
        }
        else if(bottomX < 0){
            blockCollision.collisionPoint = getLineCenter(topX, block.getHeight(), 0, leftY);
            if(p1.y < p2.y)
                blockCollision.collisionEdge = Edge.Left;
            else
                blockCollision.collisionEdge = Edge.Top;
        }
        else {
            blockCollision.collisionPoint = getLineCenter(topX, block.getHeight(), bottomX, 0);
            if (p1.y < p2.y)
                blockCollision.collisionEdge = Edge.Bottom;
            else
                blockCollision.collisionEdge = Edge.Top;
        }

        if(blockCollision.collisionPoint!=null) blockCollision.collisionBlock = block;
        result = blockCollision;

        return result;
    }

    /**
     * Allocates a new Vector2 on each call.
     */
    private static Vector2 getLineCenter(float x1, float y1, float x2, float y2){
        return new Vector2((x1 + x2)/2 , (y1 + y2)/2);
    }

    /**
     * A non-static inner class. The group keeps one instance and refills it on every
     * lineCollision.
     */
    public class BlockCollision{
        public PActor collisionBlock;
        public Edge collisionEdge = Edge.None;
        public Vector2 collisionPoint = null;

        public boolean hasCollision(){ return collisionPoint != null; }

        /**
         * Adds the absolute local point to the block's position, which gives the hit in the
         * group's coordinates.
         */
        public Vector2 getBlockCollisionPoint(){
            return collisionBlock.getPosition().add(Math.abs(collisionPoint.x), Math.abs(collisionPoint.y));
        }

        public void reset(){
            collisionEdge = Edge.None;
            collisionBlock = null;
            collisionPoint = null;
        }
    }

    private BlockCollision blockCollision = new BlockCollision();

    //check first collision
    public BlockCollision hitBlock(Vector2 p1, Vector2 p2, boolean touchable){
        // When the caller asks for touch rules and the group is not touchable, no test is made and
        // the result is null.
        BlockCollision result = null;

        if(touchable && getTouchable() == Touchable.disabled) { return result; }

        Actor[] actors = getChildren().items;
        // The newest children are tested first, and the first hit wins.
        for(int i = getChildren().size - 1; i >= 0; i--) {
            PActor block = (PActor)actors[i];
            // A block is tested if it is either visible or touchable.
            if(block.isVisible() || block.isTouchable()) {

                // Each block converts fresh copies of p1 and p2, because the conversion overwrites
                // the vector in place.
                block.parentToLocalCoordinates(tmp1.set(p1));
                block.parentToLocalCoordinates(tmp2.set(p2));

                result = lineCollision(block, tmp1, tmp2);
                if (result != null) return result;
            }
        }

        return result;
    }
}
