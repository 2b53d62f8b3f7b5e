/*
 * Builds the whole play scene as a stack of layered groups and coordinates them while the game
 * runs. Blocks, objects, player and decorations scroll together through moveDown, the three cloud
 * layers scroll at slower rates, and block and object collisions are routed to the group that owns
 * the hit actor. The fields shared across methods are isGameRun, isFirstFall, currentTheme and one
 * clock-seeded Random that drives clouds, platforms, decorations, gifts and theme choice. A run
 * goes StartGame, first throwHang, PlayerFall, then RecoverPlayer or GameOver, and finally
 * ResetGame or ToMainMenu, which hide their rebuild behind a fading black overlay.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.Animation.PSpriteActor;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PStage;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixelsky.game.BlockGroup;
import com.garvadex.pixelsky.game.CloudGroup;
import com.garvadex.pixelsky.game.DecorGroup;
import com.garvadex.pixelsky.game.EffectsGroup;
import com.garvadex.pixelsky.game.ObjectsGroup;
import com.garvadex.pixelsky.game.PlayerGroup;
import com.garvadex.pixelsky.game.ScreenGroup;
import com.garvadex.pixelsky.game.Theme;
import com.garvadex.pixelsky.game.actors.Hang;
import com.garvadex.pixelsky.game.actors.Player;
import com.garvadex.pixelsky.game.actors.Record;
import com.garvadex.pixelsky.game.actors.RecordSignActor;
import com.garvadex.pixelsky.ui.UIGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Owns every layer group and is the single entry point the groups and the platform code call back
 * into.
 */
public class GameStage extends PStage {

    private GdxGame game;
    private PStaticActor background;
    private CloudGroup smallCloudGroup;
    private CloudGroup mediumCloudGroup;
    private CloudGroup bigCloudGroup;
    private PlayerGroup playerGroup;
    private BlockGroup blocksGroup;
    private ScreenGroup screenGroup;
    private DecorGroup decorGroup;
    private EffectsGroup effectsGroup;
    private UIGroup uiGroup;
    private ObjectsGroup objectsGroup;

    private Theme currentTheme = null;


    /**
     * Scroll distance gathered since the last decoration roll; moveDown triggers addDecoration
     * each time it passes decLimit.
     */
    private float currentDecLimit = 0;
    private float decLimit = 1000;

    /**
     * Becomes true on the first throw of a run and false on a fall, after GameOver and on return
     * to the menu; PlayerFall does nothing while it is false.
     */
    private boolean isGameRun = false;

    private StageData stageData;
    private Random rnd;

    /**
     * Full-screen overlay kept hidden except during transitions, when it fades in so the layers
     * can be rebuilt out of sight.
     */
    private PStaticActor blackScreen;

    /**
     * Only the first fall of a run may offer the recovery UI; RecoverPlayer clears it so a second
     * fall ends the game.
     */
    private boolean isFirstFall = true;

    /**
     * Filled once by createThemes with four themes; the first one is used at construction and
     * changeTheme picks among all of them later.
     */
    private ArrayList<Theme> themes;

    public GameStage(PIResources resources, GdxGame game, float width, float height) {

        super(resources, width, height);

        this.game = game;

        Date date = new Date();
        // Seeding from the current time gives a different sequence of clouds, platforms and themes
        // on each launch.
        rnd = new Random(date.getTime());

        // StageData receives the game's score records so that createPlatform can ask it which
        // points carry a record, a fall, a grave or a star.
        stageData = new StageData(getRecords(), rnd);

        themes = createThemes(getResources());
        currentTheme = themes.get(0);

        // createContent must run before the input processor is set, because it is what creates
        // uiGroup.
        createContent(currentTheme);

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        // Input goes straight to the UI group, not to the stage, so this stage's own keyDown is
        // not the route for key events.
        Gdx.input.setInputProcessor(uiGroup);

    }

    /**
     * Adding order is drawing order: background, the clouds from small to big, decor, blocks,
     * objects, player, screen, UI, effects, and the black screen last so it covers everything.
     */
    public void createContent(Theme theme) {

        // Background
        background = new PStaticActor(getResources().getRegion("black"), -2, -2);
        // The background starts at -2 and is 4 wider and taller, so it overhangs each edge by 2
        // and no gap shows at the borders.
        background.setWidth(getWidth() + 4);
        background.setHeight(getHeight() + 4);
        // The first of the theme's three background colours is used at startup; setTheme later
        // picks one of them at random.
        background.setColor(theme.getBackgrounds().get(0));

        addActor(background);

        // Small Clouds
        smallCloudGroup = new CloudGroup(getResources(), getStageWidth(), getStageHeight(), rnd);
        smallCloudGroup.setCloudRegions(theme.getSmallCloudRegions());
        smallCloudGroup.setVerticalOffset(50);
        smallCloudGroup.setName("smallCloudGroup");

        // Fills rows 50 apart from y = 110 up to just under the stage height; a height of 480
        // gives eight rows, at 110, 160 and so on up to 460.
        for (int i = 110; i < getStageHeight(); i += 50) {
            smallCloudGroup.addClouds(i);
        }

        addActor(smallCloudGroup);

        // Medium Clouds
        mediumCloudGroup = new CloudGroup(getResources(), getStageWidth(), getStageHeight(), rnd);
        mediumCloudGroup.setCloudRegions(theme.getMediumCloudRegions());
        mediumCloudGroup.setName("mediumCloudGroup");
        mediumCloudGroup.setVerticalOffset(100);
        mediumCloudGroup.addClouds(180);

        addActor(mediumCloudGroup);

        // Big Clouds
        bigCloudGroup = new CloudGroup(getResources(), getStageWidth(), getStageHeight(), rnd);
        bigCloudGroup.setCloudRegions(theme.getBigCloudRegions());
        bigCloudGroup.setName("bigCloudGroup");
        bigCloudGroup.setVerticalOffset(120);
        bigCloudGroup.startClouds();

        addActor(bigCloudGroup);

        // Decorations
        decorGroup = new DecorGroup(getResources(), theme, getStageWidth(), getStageHeight());
        addActor(decorGroup);

        // Blocks
        blocksGroup = new BlockGroup(getResources(),  getStageWidth(), getStageHeight(), rnd, currentTheme, this);
        // Blocks start one stage width to the right, out of view; StartGame slides them to x = 0,
        // and ToMainMenu and fromGiftToShop push them back out.
        blocksGroup.setX(getStageWidth());
        addActor(blocksGroup);

        // Objects
        objectsGroup = new ObjectsGroup(getResources(), getStageWidth(), getStageHeight());
        addActor(objectsGroup);

        // Player
        playerGroup = new PlayerGroup(getResources(), getStageWidth(), getStageHeight(), this);
        addActor(playerGroup);

        // Screen
        screenGroup = new ScreenGroup(getResources(), getStageWidth(), getStageHeight());
        addActor(screenGroup);

        // UI
        uiGroup = new UIGroup(getResources(), getStageWidth(), getStageHeight(), this);
        addActor(uiGroup);

        // Effects
        effectsGroup = new EffectsGroup(getResources(), getStageWidth(), getStageHeight(), rnd);
        addActor(effectsGroup);

        // Black Screen
        blackScreen = new PStaticActor(getResources().getRegion("black"), -5, -5);
        // Offset by -5 and 10 larger than the stage, so the overlay covers the edges with a 5-unit
        // margin on every side.
        blackScreen.setSize(getWidth() + 10, getHeight() + 10);
        blackScreen.hide();

        addActor(blackScreen);

    }

    /**
     * Region names are a prefix plus the theme index, and for the variant lists also "x" and a
     * variant index, so theme 2, variant 1 reads "bigCloud2x1". Each theme gets three variants per
     * cloud size and five top and five bottom block variants.
     */
    private ArrayList<Theme> createThemes(final PIResources resources) {

        ArrayList<Theme> result = new ArrayList<Theme>();

        for (int i = 0; i < 4; i++) {

            Theme theme = new Theme();

            theme.setGroundRegion(resources.getRegion("ground" + i));
            theme.setFrontTreeRegion(resources.getRegion("frontTree" + i));
            theme.setBackTreeRegion(resources.getRegion("backTree" + i));
            theme.setBushRegion(resources.getRegion("bush" + i));
            theme.setFrontCityRegion(resources.getRegion("frontCity" + i));
            theme.setBackCityRegion(resources.getRegion("backCity" + i));
            theme.setMistRegion(resources.getRegion("mist" + i));

            ArrayList<TextureRegion> regions = theme.getBigCloudRegions();
            for (int j = 0; j < 3; j++) {
                regions.add(resources.getRegion("bigCloud" + i + "x" + j));
            }

            regions = theme.getMediumCloudRegions();
            for (int j = 0; j < 3; j++) {
                regions.add(resources.getRegion("mediumCloud" + i + "x" + j));
            }

            regions = theme.getSmallCloudRegions();
            for (int j = 0; j < 3; j++) {
                regions.add(resources.getRegion("smallCloud" + i + "x" + j));
            }

            regions = theme.getTopBlockRegions();
            for (int j = 0; j < 5; j++) {
                regions.add(resources.getRegion("blockTop" + i + "x" + j));
            }

            regions = theme.getBottomBlockRegions();
            for (int j = 0; j < 5; j++) {
                regions.add(resources.getRegion("blockBottom" + i + "x" + j));
            }

            // Each theme gets three background colours; setTheme chooses one of them at random,
            // and the record colour tints record marks in createPlatform.
            ArrayList<Color> colors = theme.getBackgrounds();

            if (i == 0) {
                colors.add(new Color(0.37f, 0.73f, 0.92f, 1));
                colors.add(new Color(133 / 255f, 199 / 255f, 229 / 255f, 1));
                colors.add(new Color(162 / 255f, 222 / 255f, 248 / 255f, 1));

                theme.setRecordColor(new Color(250 / 255f, 250 / 255f, 250 / 255f, 1));
                theme.setName("City");
            }
            else if (i == 1) {
                colors.add(new Color(230 / 255f, 215 / 255f, 170 / 255f, 1));
                colors.add(new Color(235 / 255f, 222 / 255f, 185 / 255f, 1));
                colors.add(new Color(238 / 255f, 223 / 255f, 182 / 255f, 1));

                theme.setRecordColor(new Color(100 / 255f, 100 / 255f, 100 / 255f, 1));
                theme.setName("Desert");
            }
            else if (i == 2) {
                colors.add(new Color(193 / 255f, 227 / 255f, 227 / 255f, 1));
                colors.add(new Color(170 / 255f, 215 / 255f, 215 / 255f, 1));
                colors.add(new Color(180 / 255f, 205 / 255f, 205 / 255f, 1));

                theme.setRecordColor(new Color(105 / 255f, 130 / 255f, 145 / 255f, 1));
                // setTheme compares names, and only this one turns on the snow layer.
                theme.setName("Winter");
            }
            else if (i == 3) {
                colors.add(new Color(150 / 255f, 226 / 255f, 182 / 255f, 1));
                colors.add(new Color(122 / 255f, 218 / 255f, 163 / 255f, 1));
                colors.add(new Color(163 / 255f, 237 / 255f, 194 / 255f, 1));

                theme.setRecordColor(new Color(250 / 255f, 250 / 255f, 250 / 255f, 1));
                theme.setName("Rocks");
            }

            result.add(theme);

        }

        return result;

    }

    /**
     * Stores the setting, applies it to the sound manager, and then stops or restarts the game's
     * sound.
     */
    private void setMute(boolean mute) {

        Settings.setMute(mute);
        getResources().getSoundManager().setMute(mute);

        if (!mute) {
            game.startSounds();
        }
        else {
            game.stopSounds();
        }

    }

    private ArrayList<Record> getRecords() {

        return game.getScores();

    }

    /**
     * Clears the per-run stage data and reloads the score records, the same two steps StartGame
     * takes.
     */
    public void refresh() {
        stageData.reset();
        stageData.setRecords(getRecords());

    }

    /**
     * Throws are ignored while the player is falling. The first throw of a run starts the game and
     * hands the player group the character currently chosen in the decor group.
     */
    public void throwHang(float dx, float dy) {

        if (playerGroup.CheckPlayerFall()) return;

        if (!isGameRun) {
            isGameRun = true;

            playerGroup.setCharacter(decorGroup.getCharacterIndex());
            decorGroup.hideCharacters();
        }

        playerGroup.throwHang(dx, dy);

    }

    public PlayerGroup getPlayerGroup() {
        return playerGroup;
    }

    public UIGroup getUI() {
        return uiGroup;
    }

    /**
     * Tiers are checked in order and the first match wins. A hang whose centre is above the stage
     * top gives AMAZING if the player's top is below the stage bottom and LUCKY otherwise. Other
     * hangs are graded by the player's vertical speed: above 1400 FANTASTIC, above 1000 WONDERFUL,
     * above 600 GOOD. For example dy = 1200 gives WONDERFUL, and dy = 600 or less gives no bonus.
     */
    public void hangHit(float x, float y, Player player, Hang hang) {

        effectsGroup.addHangFire(x, y);

        Color color = new Color(0.95f, 0.95f, 0.95f, 1);

        float playerSpeed = player.getDy();

        if (hang.getCenterY() > getStageHeight() && player.getTop() < 0) {
            uiGroup.showBonus("AMAZING", color);
        }
        else if (hang.getCenterY() > getStageHeight()) {
            uiGroup.showBonus("LUCKY", color);
            // Only the LUCKY case advances an achievement.
            UnlockLuckyJumpAchievement();
        }
        else if (playerSpeed > 1400) {
            uiGroup.showBonus("FANTASTIC", color);
        }
        else if (playerSpeed > 1000) {
            uiGroup.showBonus("WONDERFUL", color);
        }
        else if (playerSpeed > 600) {
            uiGroup.showBonus("GOOD", color);
        }

    }

    /**
     * y is the platform's bottom; topY, one block higher, is where marks, graves, stars and coins
     * sit.
     */
    public void createPlatform(float y, int currentPoint) {

        float x;
        float topY = y + Constants.blockSize;
        int size = 2;
        boolean isFree = true;

        // The first three points (0, 1 and 2) get three-block platforms; later ones default to two
        // blocks.
        if (currentPoint < 3 )
            size = 3;

        // Only one marker is placed, chosen by priority: the player's best-score point first, then
        // another player's record, then a past fall's grave. Each marker widens the platform to
        // three blocks and makes it no longer free.
        if (Settings.getBestScore() == currentPoint) {
            size = 3;
            isFree = false;
            x = blocksGroup.getRandomXPosition(size);
            objectsGroup.addPlayerMark(x, topY, size * Constants.blockSize);
        }
        else {
            Record record = stageData.checkRecord(currentPoint);
            if (record != null) {
                size = 3;
                isFree = false;
                x = blocksGroup.getRandomXPosition(size);
                objectsGroup.addRecordMark(x, topY, size * Constants.blockSize, record.getName(), record.getScore(), currentTheme.getRecordColor());
            }
            else {
                if (stageData.checkFall(currentPoint)) {
                    size = 3;
                    isFree = false;
                    x = blocksGroup.getRandomXPosition(size);
                    // The grave is drawn 24 units in from the platform's left edge.
                    objectsGroup.addGrave(24 + x, topY);
                }
                else x = blocksGroup.getRandomXPosition(size);
            }
        }

        // A coin is tried only when no star was placed, so a platform never carries both.
        if (addStar(currentPoint, x, topY, size))
            isFree = false;
        else {
            if (addCoin(x, topY, size))
                isFree = false;
        }

        // Only a free platform (no marker, star or coin) can turn special. Each check is a
        // separate roll where values 8 or 9 out of 0..9 pass, a 20% chance. Past point 40, a
        // failed weak-block roll still allows a jump-block roll, so about 0.2 + 0.8 × 0.2 = 36% of
        // free platforms there are special.
        if (isFree) {

            if (currentPoint > 40 && rnd.nextInt(10) > 7) {
                blocksGroup.addWeakBlocks(x, y, size);
            }
            else if (currentPoint > 20 && rnd.nextInt(10) > 7) {
                blocksGroup.addJumpBlocks(x, y, size);
            }
            else {
                blocksGroup.addBlocks(x, y, size);
            }

        }
        else {
            blocksGroup.addBlocks(x, y, size);
        }

    }

    /**
     * StageData decides whether this point gets a star. The x offset of (0.5 + r × (size - 1))
     * blocks puts it over the middle of the first or the last block; for size 3 that is 0.5 or 2.5
     * blocks.
     */
    private boolean addStar(int currentPoint, float x, float y, int size) {
        if (stageData.checkStars(currentPoint)) {

            objectsGroup.addStar(x + (.5f + rnd.nextInt(2) * (size - 1)) * Constants.blockSize, y);
            return true;
        }

        return false;

    }

    private boolean addCoin(float x, float y, int size) {

        // One chance in ten, since nextInt(10) returns 0 for a tenth of its values.
        if (rnd.nextInt(10) != 0) return false;

        // The coin sits at the left edge of either the first or the last block, for example x or x
        // + 2 blocks on a three-block platform.
        float coinX = x + rnd.nextInt(2) * (size - 1) * Constants.blockSize;

        objectsGroup.addCoin(coinX, y);

        return true;

    }

    public EffectsGroup getEffects() {
        return effectsGroup;
    }

    public void updateScore(int score) {
        uiGroup.updateScore(score);
    }

    /**
     * Replaces the stage's key handling without calling it, so this stage neither dispatches nor
     * consumes key events.
     */
    @Override
    public boolean keyDown(int keycode) {

        return false;

    }

    /**
     * Hit-tests the actor's centre point against touchable blocks. A hit that is a PActor is told
     * about the collision and returned; an untouchable actor, a miss or a non-PActor hit gives
     * null.
     */
    public PActor checkBlockCenterCollision(PActor actor) {

        if (!actor.isTouchable()) return null;

        Actor result = blocksGroup.hit(actor.getCenterX(), actor.getCenterY(), true);
        if (result != null && PActor.class.isAssignableFrom(result.getClass())) {
            PActor pAct = (PActor) result;
            pAct.collision(actor);
            return pAct;
        }

        return null;

    }

    /**
     * Tests the path from prevPosition to the actor's current centre. Any result is returned even
     * when it carries no block; the collision callback runs only when a block is present.
     */
    public BlockGroup.BlockCollision checkBlockCollision(PActor actor, Vector2 prevPosition) {

        if (!actor.isTouchable()) return null;

        BlockGroup.BlockCollision result = blocksGroup.hitBlock(prevPosition, actor.getCenter(), true);
        if (result != null) {
            if (result.collisionBlock != null) {
                result.collisionBlock.collision(actor);
            }
            return result;
        }

        return null;

    }

    /**
     * Tests the actor against every overlapping block child and notifies each one that is a
     * PActor; a null or untouchable actor is skipped.
     */
    public void checkBlockCollision(PActor actor) {

        if (actor == null || !actor.isTouchable()) return;

        ArrayList<Actor> result = blocksGroup.hitChilds(actor, true);
        if (result != null) {
            for(Actor act : result) {
                if (PActor.class.isAssignableFrom(act.getClass())) {

                    PActor pAct = (PActor) act;
                    pAct.collision(actor);

                }
            }
        }

    }

    /**
     * Returns true when the hit object handled the touch. Any PActor returns true, whatever its
     * tag; only "coin" and "star" have effects. A record sign that is not a PActor swings instead.
     * A miss returns false.
     */
    public boolean checkObjectCollision(PActor actor) {

        Actor result = objectsGroup.fastHit(actor, true);
        if (result != null) {

            if (PActor.class.isAssignableFrom(result.getClass())) {

                PActor pactor = (PActor) result;
                if (pactor.getTag().equals("coin")) {

                    // Adds the coin to the stored total before removing it from play and updating
                    // the UI.
                    Settings.addCoins(1);

                    objectsGroup.catchCoin(pactor);
                    uiGroup.catchCoin();
                    effectsGroup.addCoinEffect(pactor.getCenterX(), pactor.getBottom());

                }
                else {
                    if (pactor.getTag().equals("star")) {
                        objectsGroup.catchStar();
                        uiGroup.addStar();
                        effectsGroup.addCatchStarEffect(pactor.getCenterX(), pactor.getCenterY());
                        getResources().getSoundManager().play("catch_star", 0.8f);
                    }
                }

                return true;
            }

            else {
                if (RecordSignActor.class.isAssignableFrom(result.getClass())) {

                    RecordSignActor sign = (RecordSignActor) result;
                    sign.swingSign();
                    getResources().getSoundManager().play("swing");

                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Every 1000 units of scroll trigger one decoration roll, and the leftover is kept. For
     * example 950 + 80 = 1030 fires once and leaves 30. Only one roll happens per call, even if
     * deltaY exceeds 2000.
     */
    public void moveDown(float deltaY) {

        currentDecLimit += deltaY;
        if (currentDecLimit > decLimit) {
            currentDecLimit -= decLimit;
            addDecoration();
        }

        // Gameplay layers move by the full delta. The clouds move by 0.2, 0.1 and 0.05 of it to
        // give parallax, so the nearer, bigger clouds move fastest.
        objectsGroup.moveChildren(0, -deltaY);
        blocksGroup.moveChildren(0, -deltaY);
        // The effects group moves as a whole rather than moving its children.
        effectsGroup.moveBy(0, -deltaY);

        bigCloudGroup.moveChildren(0, -deltaY * 0.2f);
        mediumCloudGroup.moveChildren(0, -deltaY * 0.1f);
        smallCloudGroup.moveChildren(0, -deltaY * 0.05f);

        decorGroup.moveChildrenByY(-deltaY);

        playerGroup.moveChildren(0, -deltaY);

    }

    private void addDecoration() {

        // roll covers 0..19. 19 gives a meteozond (1 in 20), 16 to 18 a balloon, 13 to 15 a plane
        // and 10 to 12 a bird (3 in 20 each). 0 to 9, half the rolls, add nothing.
        int roll = rnd.nextInt(20);
        if (roll > 18) {
            addMeteozond();
            return;
        }
        if (roll > 15) {
            addBaloon();
            return;
        }
        if (roll > 12) {
            addPlane();
            return;
        }
        if (roll > 9) {
            addBird();
            return;
        }

    }

    /**
     * Starts 10 units above the stage top and crosses it horizontally in 25 seconds: rightward
     * from x = -10..39, or mirrored and leftward from x = 100..149. Every path moves it stage
     * width + 50.
     */
    private void addPlane() {

        int side = rnd.nextInt(2);

        PStaticActor actor = new PStaticActor(getResources().getRegion("plane"));

        float time = 25;

        if (side == 0) {
            actor.setPosition(rnd.nextInt(50) - 10, getStageHeight() + 10);
            actor.addAction(Actions.moveBy(getStageWidth() + 50, 0, time));
        }
        else {
            actor.setMirrorX(true);
            actor.setPosition(rnd.nextInt(50) + 100, getStageHeight() + 10);
            actor.addAction(Actions.moveBy(-getStageWidth() - 50, 0, time));
        }

        // Placed in the small-cloud layer, so it scrolls with the slowest parallax and is cleared
        // with it in ResetEnvironment.
        smallCloudGroup.addActor(actor);

    }

    /**
     * Same paths as addPlane, but it crosses in 7 seconds and belongs to the medium-cloud layer.
     */
    private void addBird() {

        int side = rnd.nextInt(2);

        PSpriteActor actor = new PSpriteActor(getResources().getRegion("bird"), 3, 0.15f);

        float time = 7;

        if (side == 0) {
            actor.setPosition(rnd.nextInt(50) - 10, getStageHeight() + 10);
            actor.addAction(Actions.moveBy(getStageWidth() + 50, 0, time));
        }
        else {
            actor.setMirrorX(true);
            actor.setPosition(rnd.nextInt(50) + 100, getStageHeight() + 10);
            actor.addAction(Actions.moveBy(-getStageWidth() - 50, 0, time));
        }

        mediumCloudGroup.addActor(actor);

    }

    /**
     * Picks one of seven regions, baloon0 to baloon6. It drifts across over 225 seconds and is
     * never mirrored.
     */
    private void addBaloon() {

        int side = rnd.nextInt(2);
        int type = rnd.nextInt(7);

        PStaticActor actor = new PStaticActor(getResources().getRegion("baloon" + type));

        float time = 225;

        if (side == 0) {
            actor.setPosition(rnd.nextInt(50), getStageHeight() + 10);
            actor.addAction(Actions.moveBy(getStageWidth() + 50, 0, time));
        }
        else {

            actor.setPosition(rnd.nextInt(50) + 100, getStageHeight() + 10);
            actor.addAction(Actions.moveBy(-getStageWidth() - 50, 0, time));
        }

        smallCloudGroup.addActor(actor);

    }

    /**
     * Placed at a random x between 10 and stage width - 10, just above the top. It rises 100 units
     * over 125 seconds.
     */
    private void addMeteozond() {

        PStaticActor actor = new PStaticActor(getResources().getRegion("meteozond"));

        float time = 125;

        actor.setPosition(rnd.nextFloat() * (getStageWidth() -20) + 10, getStageHeight() + 10);
        actor.addAction(Actions.moveBy(0, 100, time));

        smallCloudGroup.addActor(actor);

    }

    /**
     * Only the effects and UI layers follow the horizontal screen offset; the other layers keep
     * their x.
     */
    public void setScreenPosition(float x, float y) {

        effectsGroup.setX(x);
        uiGroup.setX(x);

    }

    /**
     * The score, star and combo stats are read before the player and UI groups run their own
     * game-over handling.
     */
    public void GameOver() {

        GameStats stats = new GameStats();
        stats.setScore(uiGroup.getScore());
        stats.setStars(uiGroup.getStarsCount());
        stats.setMaxCombo(playerGroup.getMaxCombo());

        playerGroup.GameOver();
        uiGroup.GameOver();

        Settings.setBestScore(uiGroup.getScore());

        SaveGame();
        game.submitScores(stats.getScore());

        UnlockGameAchievements(stats);

        // Records this final score as a fall in stageData, which createPlatform later checks
        // through checkFall.
        stageData.addFall(stats.getScore());

        isGameRun = false;

    }

    /**
     * Clears isFirstFall, so any later fall in this run goes straight to GameOver, and resumes the
     * run.
     */
    public void RecoverPlayer() {

        playerGroup.RecoverPlayer();

        getResources().getSoundManager().play("tada", 0.4f);

        uiGroup.showBonus("RECOVERY", Color.WHITE, Constants.colorGold);

        isFirstFall = false;
        isGameRun = true;

    }

    /**
     * Because isGameRun is cleared at the end, a fall is handled once per run. On the first fall,
     * the player is paused if the recovery UI can be shown; otherwise, and on any later fall, the
     * game ends.
     */
    public void PlayerFall() {

        if (!isGameRun) return;

        getResources().getSoundManager().play("fall", 0.6f);
        objectsGroup.addSkull(playerGroup.getPlayerActor().getCenterX());

        if (isFirstFall) {
            if (!uiGroup.ShowRecoverUI()) {
                GameOver();
            }
            else {
                playerGroup.Pause();
                playerGroup.hideArrow();
            }
        }
        else {
            GameOver();
        }

        isGameRun = false;

    }

    /**
     * isGameRun stays false here; the first throwHang sets it. Blocks slide in from the right over
     * the shared slide time.
     */
    public void StartGame() {

        isFirstFall = true;

        uiGroup.slideFromMenuToGame();
        uiGroup.resetScore();

        decorGroup.StartGame();
        playerGroup.ResetGame();

        blocksGroup.addAction(Actions.moveTo(0, 0, Constants.slideTime));

        stageData.reset();
        stageData.setRecords(getRecords());

    }

    /**
     * Runs while the black overlay is opaque. The theme changes first so the groups reset under
     * the new theme. The finished run's score goes to the blocks before uiGroup.ResetGame runs.
     */
    private void ResetUI() {
        changeTheme();

        blocksGroup.ResetGame(uiGroup.getScore());
        uiGroup.ResetGame();
        playerGroup.ResetGame();

        ResetEnvironment();

        decorGroup.ResetGame();
        stageData.reset();
    }

    /**
     * Without an interstitial, the overlay fades in over 0.1 s, ResetUI runs, and it fades out
     * again. With one, the overlay is left at half opacity and the interstitial is shown; the
     * reset then waits for interstitialClosed. showAds is ignored when the game reports no
     * interstitial available.
     */
    public void ResetGame(boolean showAds) {

        isFirstFall = true;
        blackScreen.setColor(Color.BLACK);

        float fadeTime = 0.1f;

        boolean useInterstitial = showAds;

        if (!game.isInterstitialAvailable()) {
            useInterstitial = false;
        }

        SequenceAction seq = PActions.sequence();
        if (!useInterstitial) {
            seq.addAction(PActions.show());
            seq.addAction(PActions.fadeIn(fadeTime));
            seq.addAction(PActions.run(new Runnable() {

                @Override
                public void run() {
                    ResetUI();
                }
            }));
            seq.addAction(PActions.fadeOut(fadeTime));
            seq.addAction(PActions.hide());
        }
        else {

            seq.addAction(PActions.show());
            seq.addAction(PActions.alpha(0));
            seq.addAction(PActions.alpha(0.5f, fadeTime / 2));

            seq.addAction(PActions.run(new Runnable() {

                @Override
                public void run() {
                    showInterstitial();
                }
            }));
        }

        blackScreen.addAction(seq);

    }

    /**
     * Completes the interstitial path of ResetGame: it takes the half-opaque overlay to full black
     * in 0.05 s, rebuilds through ResetUI, then fades out and hides.
     */
    public void interstitialClosed() {

        float fadeTime = 0.1f;

        SequenceAction seq = PActions.sequence();

        seq.addAction(PActions.alpha(1, fadeTime / 2));
        seq.addAction(PActions.run(new Runnable() {

            @Override
            public void run() {
                ResetUI();
            }

        }));
        seq.addAction(PActions.fadeOut(fadeTime));
        seq.addAction(PActions.hide());

        blackScreen.addAction(seq);

    }

    /**
     * Behind a 0.1 s fade, ends the run, picks a new theme, resets the blocks with the last score,
     * moves them back out of view to the right, and restores the menu layers.
     */
    public void ToMainMenu() {

        blackScreen.setColor(Color.BLACK);
        blackScreen.addAction(PActions.sequence(PActions.show(), PActions.fadeIn(0.1f), PActions.run(new Runnable() {

                    @Override
                    public void run() {

                        isGameRun = false;
                        changeTheme();
                        blocksGroup.ResetGame(uiGroup.getScore());
                        uiGroup.MainMenu();

                        blocksGroup.setX(getStageWidth());

                        ResetEnvironment();

                        decorGroup.ResetMenu();
                        playerGroup.ResetGame();
                    }
                }), PActions.fadeOut(0.1f), PActions.hide()));

    }

    /**
     * The four menu transitions slide the decor one way (1) when leaving the menu and back (-1)
     * when returning, over the same time as the UI slide.
     */
    public void fromMenuToShop() {
        uiGroup.slideFromMenuToShop();
        decorGroup.slide(Constants.slideTime, 1);
    }

    public void fromShopToMenu() {
        uiGroup.slideFromShopToMenu();
        decorGroup.slide(Constants.slideTime, -1);
    }

    public void fromMenuToSettings() {
        uiGroup.slideFromMenuToSettings();
        decorGroup.slide(Constants.slideTime, 1);
    }

    public void fromSettingsToMenu() {
        uiGroup.slideFromSettingsToMenu();
        decorGroup.slide(Constants.slideTime, -1);
    }

    /**
     * Behind a black fade, parks the blocks off-screen and rebuilds the environment before the UI
     * switches from the gift screen to the shop.
     */
    public void fromGiftToShop() {
        blackScreen.setColor(Color.BLACK);
        blackScreen.addAction(PActions.sequence(PActions.show(), PActions.fadeIn(0.1f), PActions.run(new Runnable() {

                    @Override
                    public void run() {
                        blocksGroup.setX(getStageWidth());
                        ResetEnvironment();
                        decorGroup.ResetMenu();

                        uiGroup.switchFromGiftToShop();
                    }
                }), PActions.fadeOut(0.1f), PActions.hide()));
    }

    /**
     * Chooses among all themes, so the current theme can be chosen again.
     */
    private void changeTheme() {

        setTheme(themes.get(rnd.nextInt(themes.size())));


   }

    private void setTheme(Theme theme) {

        currentTheme = theme;

        // Picks one of the theme's three background colours at random.
        background.setColor(theme.getBackgrounds().get(rnd.nextInt(theme.getBackgrounds().size())));

        decorGroup.setTheme(theme);

        smallCloudGroup.setCloudRegions(theme.getSmallCloudRegions());
        mediumCloudGroup.setCloudRegions(theme.getMediumCloudRegions());
        bigCloudGroup.setCloudRegions(theme.getBigCloudRegions());

        blocksGroup.setTheme(theme);

        if (theme.getName().equals("Winter")) {
            screenGroup.showSnow();
        }
        else {
            screenGroup.hideSnow();
        }

    }

    /**
     * Clears each cloud layer, which also holds the actors addDecoration added. It then
     * repopulates them the same way createContent does and resets effects and objects.
     */
    private void ResetEnvironment() {

        smallCloudGroup.clear();
        smallCloudGroup.setY(0);
        for (int i = 110; i < getStageHeight(); i += 50) {
            smallCloudGroup.addClouds(i);
        }

        mediumCloudGroup.clear();
        mediumCloudGroup.setY(0);
        mediumCloudGroup.addClouds(180);

        bigCloudGroup.clear();
        bigCloudGroup.setY(0);
        bigCloudGroup.startClouds();

        effectsGroup.reset();

        objectsGroup.reset();

    }

    /**
     * When the stored gift count is zero, the gift is 100, 110 or 120. Otherwise it is 40 to 100
     * in steps of 10.
     */
    public void ShowGift() {
        if (Settings.getGiftsCount() != 0) {
            uiGroup.ShowGiftUI(rnd.nextInt(7) * 10 + 40);
        }
        else
            uiGroup.ShowGiftUI(rnd.nextInt(3) * 10 + 100);
    }

    public void ShowRecords() {

        game.showLeaderboard();

    }

    public void ShowArchievements() {
        game.showAchievements();
    }

    /**
     * The setting means sound enabled, so mute is its opposite.
     */
    public void ChangeSetting(boolean enabled) {
        setMute(!enabled);
    }

    public void ChangeCharacter() {

        // The characters slide only when the decor slide reports that it happened.
        if (decorGroup.slide(Constants.slideTime, -1))
            decorGroup.slideCharacters(Constants.slideTime);
    }

    public void Pause() {
        playerGroup.Pause();
    }

    public void SaveGame() {
        game.SaveGame();
    }

    public void Rate() {
        game.Rate();
        Settings.setRated(true);
    }

    public void share(final String tag, final String message) {

        game.share(tag, message, true);

    }

    public int getScore() {
        return uiGroup.getScore();
    }

    public boolean isVideoAdsAvailable(boolean isGameOver) {

        return game.isVideoAdsAvailable(isGameOver);

    }

    public boolean playVideoAds(boolean isGameOver) {

        return game.playVideoAds(isGameOver);

    }

    public void showBanner(boolean show) {

        game.showBanner(show);

    }

    public void showInterstitial() {

        game.showInterstitial();

    }

    /**
     * The score tiers are exclusive. 100 or more unlocks gold and advances three incremental
     * achievements by one each, 50 to 99 unlocks silver, and 25 to 49 unlocks bronze. The
     * three-star check is separate and needs exactly three stars.
     */
    public void UnlockGameAchievements(GameStats stats) {

        int score = stats.getScore();
        if (score >= 100) {
            game.unlockAchievement(Constants.achGold);
            game.incrementAchievement(Constants.achGood, 1);
            game.incrementAchievement(Constants.achSuper, 1);
            game.incrementAchievement(Constants.achFantastic, 1);
        }
        else {
            if (score >= 50) {
                game.unlockAchievement(Constants.achSilver);
            }
            else {
                if (score >= 25)
                    game.unlockAchievement(Constants.achBronze);
            }
        }

        if (stats.getStars() == 3) {
            game.unlockAchievement(Constants.achThreeStars);
        }

    }

    /**
     * Each call advances the three character-count achievements by one each.
     */
    public void UnlockShopAchievements(ArrayList<Integer> unlockedCharacters) {

        game.incrementAchievement(Constants.ach20Char, 1);

        game.incrementAchievement(Constants.ach10Char, 1);

        game.incrementAchievement(Constants.ach5Char, 1);

    }

    public void gameOverJumpCharacter(float x, float y, float delay) {

        playerGroup.characterGameOverJump(x, y, delay);

    }

    public void UnlockLuckyJumpAchievement() {

        game.incrementAchievement(Constants.achLucky, 1);

    }

    public void UnlockDevilAchievement() {

        game.unlockAchievement(Constants.achDevil);

    }

    public void CreateScreenshot(int x, int y) {


        game.CreateScreenshot(x, y);

    }

    public void removeAds() {

        game.removeAds();

    }

    public void restoreInAppPurchase() {

        game.restoreInAppPurchase();

    }

    public void showMessage(String message, boolean isError) {

        uiGroup.showMessage(message, isError);

    }

}
