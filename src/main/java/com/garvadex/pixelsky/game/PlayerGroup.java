/*
 * Runs the player side of the game: the player, the thrown hook, the chain between them, an aim
 * arrow and an arrow that marks the player when they are below the screen. Each act step checks
 * for a fall, then moves the hook (side-wall bounces, block hits through GameStage), then the
 * player (side-wall bounces, scrolling, end-of-jump scoring), then redraws the chain. It finally
 * passes whichever bounce value it got to GameStage.setScreenPosition. throwHang launches the
 * hook, and a block hit pulls the player toward it through hangTo. Scroll distance reported to
 * moveChildren is banked in count, which checkPlayerJump pays out when a rise ends. The flags
 * isGameOver and pause, switched by ResetGame, GameOver, Pause and RecoverPlayer, gate act.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IPlayerGroup;
import com.garvadex.pixelsky.Settings;
import com.garvadex.pixelsky.game.actors.BottomWallBlockActor;
import com.garvadex.pixelsky.game.actors.Chain;
import com.garvadex.pixelsky.game.actors.DustActor;
import com.garvadex.pixelsky.game.actors.Hang;
import com.garvadex.pixelsky.game.actors.Player;
import com.garvadex.pixelsky.game.actors.PlayerArrow;

public class PlayerGroup extends PGroup implements IPlayerGroup
{
    /**
     * Upward speed above which a hook hit also plays the wing sound, and the player leaves jump
     * and air effects on every frame.
     */
    private static float HIGH_SPEED = 450;
    /**
     * Result of checkHangHit: Has means the hook stuck to a block, Wall means it glanced off the
     * underside of a bottom wall block and keeps flying, None means no usable contact this frame.
     */
    private enum HangCollision 
    {
        Has,
        Wall,
        None
    }
    
    /**
     * One frame strip per character, index-aligned with chainRegions and hangRegions, so a single
     * character index selects all three.
     */
    private TextureRegion[][] characterRegions;
    private TextureRegion[] chainRegions;
    private TextureRegion[] hangRegions;
    private Player playerActor;
    private Chain chainActor;
    private Hang hangActor;
    private PStaticActor devilActor, fuckComixActor;
    private boolean isGameOver = false;
    /**
     * Scroll distance since the last point; moveChildren turns each yDelta of it into one point in
     * count.
     */
    private float currentOffset = 0;
    private float yDelta = 96;
    /**
     * Points banked during the current rise; checkPlayerJump pays them out and clears them.
     */
    private float count = 0;
    /**
     * Counts hook drops below the bottom edge; checkShowDevil acts only when this reaches exactly
     * 3.
     */
    private int downShootCount = 0;
    /**
     * Set while the player rises, so the first frame with dy <= 0 after a rise counts as the end
     * of a jump.
     */
    private boolean newJump = false;
    /**
     * Consecutive jumps that each earned at least one point; a jump that earns none resets it to
     * zero.
     */
    private int comboCount = 0;
    private int maxCombo = 0;
    private boolean pause = false;
    /**
     * Set 80 below the group's top; when the player's top passes it, the stage moves down by the
     * excess.
     */
    private float heightLimit;
    private PlayerArrow aimActor;
    private PSpriteActor arrowActor;
    private GameStage gameStage;
    /**
     * Hook centre from the previous check (or the throw point), passed with the hook to
     * GameStage.checkBlockCollision and then replaced by the current centre.
     */
    private Vector2 prevHangPosition;
    private PIResources resources;
    
    public PlayerGroup(PIResources resources, float width, float height, GameStage gameStage)
    {
        super();
        this.setWidth(width);
        this.setHeight(height);
        heightLimit = getHeight() - 80;
        this.gameStage = gameStage;
        // create receives resources as a parameter because the field is only assigned on the next
        // line.
        create(resources);
        this.resources = resources;
    }
    
    /**
     * Loads textures for 21 characters whose region names are numbered from 1, then adds actors in
     * the order chain, player, hook, marker arrow, aim; scene2d draws children in that order, so
     * later ones appear on top. The devil actors are built here but only added when shown.
     */
    private void create(PIResources resources)
    {
        int characterCount = 21;
        int characterRegionsCount = 9;
        chainRegions = new TextureRegion[characterCount];
        hangRegions = new TextureRegion[characterCount];
        characterRegions = new TextureRegion[characterCount][];
        
        for(int i = 0; i < characterCount; i++)
        {
            int numb = i + 1;
            hangRegions[i] = resources.getRegion("hang" + numb);            
            chainRegions[i] = resources.getRegion("chain" + numb);
            
            TextureRegion[] frames = new TextureRegion[characterRegionsCount];
            TextureRegion region = resources.getRegion("ninja" + numb);            
            Texture tex = region.getTexture();
            // Splits the strip into 9 equal frames laid side by side: a 900-pixel strip gives w =
            // 100 and frames starting at regionX + 0, 100, … 800. Integer division drops any
            // remainder pixels.
            int w = region.getRegionWidth() / characterRegionsCount;
            for(int j = 0; j < characterRegionsCount; j++)
            {
                frames[j] = new TextureRegion(tex, region.getRegionX() + w * j, region.getRegionY(), w, region.getRegionHeight());
            }            
            characterRegions[i] = frames;
        }
        
        chainActor = new Chain(chainRegions[0]);
        addActor(chainActor);
        
        playerActor = new Player(characterRegions[0], 0, 32, this);
        playerActor.setCenterX(getCenterX());
        playerActor.hide();
        addActor(playerActor);
        
        hangActor = new Hang(hangRegions[0]);
        addActor(hangActor);        
        
        devilActor = new PStaticActor(resources.getRegion("devil"));
        fuckComixActor = new PStaticActor(resources.getRegion("fuck"));
        
        arrowActor = new PSpriteActor(resources.getRegion("down_arrow"), 4);
        arrowActor.hide();
        addActor(arrowActor);
        
        aimActor = new PlayerArrow(resources.getRegion("player_arrow"), resources.getRegion("aim_chain"));
        aimActor.hide();
        addActor(aimActor);
    }
    
    /**
     * The aim starts 5 units out; dragAim then grows the offset linearly, so k = 0 gives 5 and k =
     * 1 gives 20.
     */
    public void showAim(float angle)
    {
        aimActor.show();
        aimActor.setOffset(5f);
        aimActor.setRotation(angle);
    }
    
    public void dragAim(float angle, float k)
    {
        aimActor.setOffset(5f + k * 15);
        aimActor.setRotation(angle);
    }
    
    public void hideAim()
    {
        aimActor.hide();
    }
    
    public void hideArrow()
    {
        arrowActor.hide();
    }
    
    /**
     * Textures are swapped only when the hook region object differs, a reference comparison that
     * works because each character has one region object. The choice is then saved and the player
     * is put back visible at the start point (centre x, y 32). characterIndex must be 0 to 20 or
     * the array lookups throw.
     */
    public void setCharacter(int characterIndex)
    {
        if(hangActor.getTextureRegion() != hangRegions[characterIndex])
        {
            playerActor.setCharacterRegions(characterRegions[characterIndex]);
            hangActor.setTextureRegion(hangRegions[characterIndex]);
            chainActor.setTextureRegion(chainRegions[characterIndex]);
        }
        Settings.setSelectedCharacter(characterIndex);
        playerActor.reset();
        playerActor.setCenterX(getCenterX());
        playerActor.setY(32);
        playerActor.show();
    }
    
    /**
     * Clears the flags and counters and hides the player at the start point. maxCombo is not
     * reset, so getMaxCombo keeps the best value across games.
     */
    public void ResetGame()
    {
        isGameOver = false;
        pause = false;
        playerActor.reset();
        playerActor.setCenterX(getCenterX());
        playerActor.setY(32);
        playerActor.hide();
        playerActor.setMirrorX(false);
        setY(0);
        downShootCount = 0;
        comboCount = 0;
        count = 0;
    }
    
    /**
     * While paused, act returns before super.act, so child actors and their actions stop too.
     */
    public void Pause()
    {
        pause = !pause;
    }
    
    /**
     * A player still moving when the hook is thrown is switched to falling. The hook is made
     * touchable again because a block hit disables it. Seeding prevHangPosition with the throw
     * origin makes the first collision check start there.
     */
    public void throwHang(float dx, float dy)
    {
        if(playerActor.isMove())
        {
            playerActor.setFalling(true);
        }
        hangActor.setTouchable(Touchable.enabled);
        hangActor.throwHang(dx, dy, playerActor.getCenter());        
        prevHangPosition = playerActor.getCenter();
    }
    
    public float getHeightLimit()
    {
        return heightLimit;
    }
    
    /**
     * super.act lets children update themselves before the group resolves walls and collisions.
     * After game over, children still act but none of the group logic runs. A player bounce takes
     * precedence over a hook bounce, and with neither the screen position is reset to 0,0.
     */
    public void act(float delta)
    {
        if(pause) return;
        super.act(delta);
        if(isGameOver) return;
        float hangScroll = 0;
        float playerScroll = 0;
        if(CheckPlayerFall())
        {
            gameStage.PlayerFall();
        }
        else
        {
            hangScroll = actHang();
            playerScroll = actPlayer();
            actChain();
        }
        if(playerScroll != 0)
        {
            gameStage.setScreenPosition(playerScroll, 0);
        }
        else if(hangScroll != 0)
        {
            gameStage.setScreenPosition(hangScroll, 0);
        }
        else
        {
            gameStage.setScreenPosition(0, 0);
        }
    }
    
    /**
     * True once the player is fully below the bottom edge with no hook out; while the hook is
     * visible, a hit can still pull the player back.
     */
    public boolean CheckPlayerFall()
    {
        return playerActor.getTop() < 0 && hangActor.isVisible() == false;
    }
    
    public void GameOver()
    {
        isGameOver = true;
        pause = false;
        playerActor.setFalling(false);
        hangActor.stop();
        hangActor.hide();
        arrowActor.hide();
        playerActor.stop();
        playerActor.hide();
        aimActor.hide();
    }
    
    public PActor getPlayerActor()
    {
        return playerActor;
    }
    
    /**
     * Returns -2 or 2 when the hook bounces off the left or right wall, otherwise 0.
     */
    private float actHang()
    {
        float result = 0;
        String soundName = "metall";
        float soundVolume = 0.5f;
        if(hangActor.isVisible())
        {
            if(hangActor.getLeft() < 0)
            {
                // Reflects the overshoot: a left of -5 becomes 5.
                hangActor.setLeft(-hangActor.getLeft());
                hangActor.setDx(-hangActor.getDx());
                gameStage.getEffects().addFires(0, hangActor.getCenterY(), DustActor.Wall.Left);
                resources.getSoundManager().play(soundName, soundVolume);
                result = -2;
                // Each wall bounce calls checkStrength, and the breaking effect plays when it
                // returns false.
                if(!hangActor.checkStrength())
                {
                    gameStage.getEffects().addHangBreakingEffect(hangActor.getCenterX(), hangActor.getCenterY());
                }
            }
            else if(hangActor.getRight() > getWidth())
            {
                // Mirrors the overshoot about the right wall: with width 480 and right 490, the
                // new right is 960 - 490 = 470.
                hangActor.setRight(getWidth() * 2 - hangActor.getRight());
                hangActor.setDx(-hangActor.getDx());
                gameStage.getEffects().addFires(getWidth(), hangActor.getCenterY(), DustActor.Wall.Right);
                resources.getSoundManager().play(soundName, soundVolume);
                result = 2;
                if(!hangActor.checkStrength())
                {
                    gameStage.getEffects().addHangBreakingEffect(hangActor.getCenterX(), hangActor.getCenterY());
                }
            }
            // A hook more than 50 above the top is dropped silently; a hook that falls below the
            // bottom also counts toward the devil.
            if(hangActor.getBottom() > getHeight() + 50)
            {               
                hangActor.stop();
                hangActor.hide();

            }
            else if(hangActor.getTop() < 0)
            {                
                hangActor.stop();
                hangActor.hide();
                checkShowDevil();

            }
            else
            {
                // prevHangPosition must be read before it is overwritten on the next line.
                BlockGroup.BlockCollision collision = gameStage.checkBlockCollision(hangActor, prevHangPosition);                            
                HangCollision hasCollision = checkHangHit(collision);
                prevHangPosition = hangActor.getCenter();                
                if(hasCollision == HangCollision.Has)
                {
                    playerActor.hangTo(hangActor.getCenterX(), hangActor.getCenterY());
                    gameStage.hangHit(hangActor.getCenterX(), hangActor.getCenterY(), playerActor, hangActor);                                            
                    // A player still below the screen when pulled up gets the air bag effect.
                    if(playerActor.getTop() < 0)
                    {
                        gameStage.getEffects().addAirBagEffect(playerActor.getCenterX());
                    }
                    if(playerActor.getDy() > HIGH_SPEED)
                    {
                        resources.getSoundManager().play("giant_wing_flap", 0.8f);
                    }
                    resources.getSoundManager().play("jump", soundVolume);
                }
                else if(hasCollision == HangCollision.Wall)
                {
                    gameStage.getEffects().addFires(hangActor.getCenterX(), hangActor.getCenterY() + 1, DustActor.Wall.Top);
                    resources.getSoundManager().play(soundName, soundVolume);
                }
                // Once isCatched holds and the hook centre touches the player, the hook is hidden;
                // landing this way while falling faster than 10 plays the punch effect.
                if(hangActor.isCatched() && hangActor.isVisible())
                {
                    if(playerActor.collision(hangActor.getCenter()))
                    {
                        hangActor.hide();
                        if(playerActor.getDy() < -10)
                        {
                            resources.getSoundManager().play("punch_1", 1);
                            gameStage.getEffects().addJumpDownEffect(playerActor.getCenterX(), playerActor.getBottom());
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Puts the player's top at y 1, just inside the bottom edge, centred, then gives a simple jump
     * and unpauses.
     */
    public void RecoverPlayer()
    {
        playerActor.setTop(1);
        playerActor.setCenterX(getCenterX());
        gameStage.getEffects().addAirBagEffect(getCenterX());
        playerActor.simpleJump();
        pause = false;
    }
    
    /**
     * Snaps a moving hook that is above y 0 onto the block it hit. A left-edge hit, or a point
     * left of the block, centres it 8 inside the left edge; the right side works the same way. Any
     * other point is used as is. The bottom-edge case for a block whose class passes the
     * BottomWallBlockActor isAssignableFrom test instead puts the hook 1 below the block, forces
     * dy downward and returns Wall without stopping it.
     */
    private HangCollision checkHangHit(BlockGroup.BlockCollision collision)
    {
        HangCollision hangCollision;
        if(collision == null) 
            hangCollision = HangCollision.None;
        else if(!collision.hasCollision() || !hangActor.isMove() || hangActor.getY() <= 0)
            hangCollision = HangCollision.None;
        else
        {
            Vector2 pos = collision.getBlockCollisionPoint();
            PActor block = collision.collisionBlock;
            if(collision.collisionEdge == BlockGroup.Edge.Left || pos.x < block.getLeft())
                hangActor.setCenter(block.getLeft() + 8, pos.y);
            else if(collision.collisionEdge == BlockGroup.Edge.Right || pos.x > block.getRight())
                    hangActor.setCenter(collision.collisionBlock.getRight() - 8, pos.y);
            else if(collision.collisionEdge == BlockGroup.Edge.Bottom && collision.collisionBlock.getClass().isAssignableFrom(BottomWallBlockActor.class))
            {
                hangActor.setCenterY(block.getBottom() - 1);
                hangActor.setDy(-Math.abs(hangActor.getDy()));
                return HangCollision.Wall;
            }
            else
            {
                hangActor.setCenter(pos);
            }
            hangActor.stop();
            hangActor.setTouchable(Touchable.disabled);
            // Calling actChain here draws the chain to the snapped point within the same frame.
            actChain(); 
            hangCollision = HangCollision.Has;
        }
        return hangCollision;
    }            
    
    private float actPlayer()
    {
        float result = 0;
        String soundName = "punch_1";
        float soundVolume = 0.8f;
        // A side-wall bounce keeps 80% of the horizontal speed, or all of it while the chain is
        // attached.
        float wall_k = 0.8f;
        if(chainActor.isVisible())
            wall_k = 1f;
        if(playerActor.getLeft() < 0)
        {
            playerActor.setLeft(-playerActor.getLeft());
            playerActor.setDx(-playerActor.getDx() * wall_k);
            playerActor.setMirrorX(!playerActor.isMirrorX());            
            gameStage.getEffects().addDust(0, playerActor.getCenterY(), DustActor.Wall.Left);
            result = -3;
            resources.getSoundManager().play(soundName, soundVolume);
        }
        else if(playerActor.getRight() > getWidth())
        {            
            playerActor.setRight(getWidth() * 2 - playerActor.getRight());
            playerActor.setDx(-playerActor.getDx() * wall_k);
            playerActor.setMirrorX(!playerActor.isMirrorX());
            gameStage.getEffects().addDust(getWidth(), playerActor.getCenterY(), DustActor.Wall.Right);
            result = 3;
            resources.getSoundManager().play(soundName, soundVolume);
        }
        // The bounce value of ±3 doubles to ±6 above speed 350 and drops to 0 below 250; speed 300
        // keeps ±3.
        if(result != 0)
        {
            double speed = playerActor.getSpeed();
            if(speed > 350)
                result *= 2;
            else if(speed < 250)
                result = 0;
        }
        if(playerActor.getTop() > heightLimit)
        {
            float d =  playerActor.getTop() - heightLimit;
            gameStage.moveDown(d);
        }

        if(playerActor.getDy() > HIGH_SPEED) 
        {
            gameStage.getEffects().addJumpEffect(playerActor.getCenterX(), playerActor.getBottom());                
            gameStage.getEffects().addAirEffect(playerActor.getBottom());                
        }
        
        checkPlayerJump();
        
        // While the player is below the screen, the marker arrow sits at the bottom edge under
        // them.
        if(playerActor.isVisible() && playerActor.getTop() < 0)
        {            
            arrowActor.setCenterX(playerActor.getCenterX());
            arrowActor.setY(0);
            arrowActor.show();
        }
        else
        {
            arrowActor.hide();
        }
        // Object and block collisions are checked after the wall and scroll corrections, so they
        // see the final position for this frame.
        gameStage.checkObjectCollision(playerActor);
        gameStage.checkBlockCollision(playerActor);
        if(aimActor.isVisible())
        {
            aimActor.setX(playerActor.getCenterX());
            aimActor.setY(playerActor.getCenterY());
        }
        
        return result;
    }
    
    private void actChain()
    {        
        // The chain shows only while the hook is visible and stationary, that is, stuck in a
        // block.
        if(hangActor.isMove() || !hangActor.isVisible())
        {
            chainActor.hide();
        }
        else
        {                        
            chainActor.show();
            chainActor.setPoints(playerActor.getCenter(), hangActor.getCenter());
        }
    }
    
    private void checkShowDevil()
    {                
        downShootCount++;
        // The exact match fires only on the third drop, and only if the player's dy is 0 then;
        // after that it cannot fire again until ResetGame clears the counter.
        if(downShootCount == 3 && playerActor.getDy() == 0)
        {            
            showDevil();
        }
    }
    
    /**
     * The devil starts with its top at y 0, rises 18 over 0.2 s, waits 1 s, sinks 20 and removes
     * itself at about 1.4 s. The second actor appears just left of it 0.4 s in and removes itself
     * at 1.0 s. Both are added again on each call because removeActor detaches them.
     */
    private void showDevil()
    {
        devilActor.setX(getWidth() - 40f);
        devilActor.setTop(0);                
        addActor(devilActor);
        SequenceAction action = PActions.sequence();
        action.addAction(PActions.moveBy(0, 18f, 0.2f));
        action.addAction(PActions.delay(1f));
        action.addAction(PActions.moveBy(0, -20f, 0.2f));
        action.addAction(PActions.removeActor());
        devilActor.addAction(action);

        fuckComixActor.setRight(devilActor.getLeft() + 1f);
        fuckComixActor.setBottom(16f);
        fuckComixActor.hide();
        action = PActions.sequence();
        action.addAction(PActions.delay(0.4f));
        action.addAction(PActions.show());
        action.addAction(PActions.delay(0.6f));
        action.addAction(PActions.removeActor());
        fuckComixActor.addAction(action);
        addActor(fuckComixActor);
        gameStage.UnlockDevilAchievement();
    }
    
    public void hideHang()
    {
        hangActor.hide();
    }
    
    public void characterGameOverJump(float x, float y, float delay)
    {        
        // y arrives in the parent's space and is shifted into this group's space by subtracting
        // getY().
        playerActor.AnimateGameOverJump(x, y - getY(), 5 + getWidth(), 30 + (y - getY()), delay);
    }
    
    public int getMaxCombo()
    {
        return maxCombo;
    }
    
    /**
     * At the end of a rise, banked points show as "+n" (count 3 gives "+3") and add to the combo,
     * while a pointless jump resets it. The combo label and sound start from the second scoring
     * jump in a row.
     */
    private void checkPlayerJump()
    {
        if(playerActor.getDy() > 0)
        {            
            newJump = true;
        }
        else if(newJump)            
        {
            newJump = false;
            String result = "";
            if(count > 0)
            {
                result = "+" + (int)count;
                count = 0;
                comboCount++;
            }
            else
            {
                comboCount = 0;
            }
            float x = playerActor.getCenterX();
            float y = playerActor.getTop();
            if(comboCount > 1)
            {
                gameStage.getEffects().addBonusLabel("x" + comboCount, x, y + 10);
                if(comboCount > maxCombo)
                    maxCombo = comboCount;
                resources.getSoundManager().play("bloibb2", 0.8f);
            }
            if(!result.equals(""))
            {
                gameStage.getEffects().addJumpPointLabel(result, x, y);
                resources.getSoundManager().play("mouthpop", 0.8f);
            }
            int score = gameStage.getScore();
            // Above score 20 each landing speeds up the fall by (score - 20) * 2, so score 25
            // gives 10.
            if(score > 20)
            {
                playerActor.fallSpeedUp((score - 20) * 2);
            }
        }
    }
    
    /**
     * Upward scrolling passes a negative dy, so currentOffset grows by -dy. Two moves of -50 give
     * 50, then 100, which pays one point and leaves 4. Each call pays at most one point, even if
     * dy exceeds 192.
     */
    public void moveChildren(float dx, float dy)
    {
        super.moveChildren(dx, dy);
        currentOffset -= dy;
        if(currentOffset >= yDelta)
        {
            currentOffset -= yDelta;
            count++;  
            gameStage.updateScore(0);
            
        }
    }
}
