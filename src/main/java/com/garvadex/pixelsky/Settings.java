/*
 * Keeps the player's persistent progress and options in one lazily created instance reached
 * through static accessors. The set methods mark the state unsaved only when the new value
 * differs, and the add methods mark it every time. Save(key) writes the whole instance as JSON,
 * encrypted with the key, to a local file, and only while it is unsaved. Load(key) replaces the
 * instance with one decrypted and parsed from that file, or discards it so the next accessor
 * builds defaults. Reading and writing happen only on Android and Desktop.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.garvadex.pixellib.PLocalEncrypter;

import java.util.ArrayList;
import java.util.Date;

public class Settings {
    public static final int RECOVER_PRICE = 50;
    public static final int CHARACTER_PRICE = 100;
    public static final int VADS_COINS = 20;
    public static final int CHARACTER_COUNT = 21;

    private static final String settingsFile = "settings.set";
    private static Settings instance = null;
    /**
     * Counts writes. It is incremented before serialising, so the stored value already includes
     * the write that stored it.
     */
    private long logInstance = 0;
    /**
     * Starts true so that a fresh default instance is not written until something changes.
     */
    private boolean saved = true;
    private int best = 0;
    private int coins = 0;
    private int attempts = 1;
    private int gifts = 0;
    private long lastGiftDate = 0;
    private int selectedCharacter = 0;
    private boolean showAds = true;
    private boolean rated = false;
    private boolean isMute = false;
    /**
     * Starts at 1; getScreenshotCounter hands out 1, 2, 3 and so on.
     */
    private int screenshotCounter = 1;
    private ArrayList<Integer> unlockedCharacters;

    /**
     * Defaults: the last gift date is now, and only character 0 is unlocked.
     */
    private Settings(){
        lastGiftDate = new Date().getTime();
        unlockedCharacters = new ArrayList<Integer>();
        unlockedCharacters.add(0);
    }

    /**
     * Lazily creates the instance. After a failed Load has set it to null, this builds a fresh
     * default instance.
     */
    public static Settings getInstance(){
        if(instance == null)
            instance = new Settings();

        return instance;
    }

    private void setSaved(){
        saved = true;
    }

    private void setUnsaved(){
        saved = false;
    }

    private boolean isSaved(){
        return saved;
    }

    public static int getBestScore(){
        return getInstance().best;
    }

    /**
     * Only a higher score replaces the best. A score equal to the current best leaves it and the
     * saved flag unchanged.
     */
    public static void setBestScore(final int score){
        Settings instance = getInstance();

        if(score > instance.best) {
            instance.best = score;
            instance.setUnsaved();
        }
    }

    public static int getUnlockedCharacterCount(){
        return getInstance().unlockedCharacters.size();
    }

    /**
     * contains autoboxes the index and compares with equals, so an index that is already unlocked
     * is not added a second time.
     */
    public static void unlockCharacter(final int index){
        Settings instance = getInstance();

        if(!instance.unlockedCharacters.contains(index)) {
            instance.unlockedCharacters.add(index);
            instance.setUnsaved();
        }
    }

    /**
     * Returns the live list itself. A caller that changes it bypasses the saved flag, so such a
     * change is not written by Save.
     */
    public static ArrayList<Integer> getUnlockedCharacterIndexes(){
        return getInstance().unlockedCharacters;
    }

    public static void Save(final String key) {
        Settings instance = getInstance();

        // setSaved runs after the write attempt even when nothing was written, for example on
        // another platform or after a caught exception. The data is then not written again until a
        // later change clears the flag.
        if(!instance.isSaved()) {
            Save(settingsFile, key, instance);
            instance.setSaved();
        }
    }

    private static void Save(final String fileName, final String key, final Settings instance){
        try {
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                // The counter is bumped before toJson, so the new count is part of the serialised
                // instance.
                instance.logInstance++;

                Json json = new Json();
                // Produces standard JSON with quoted names rather than libGDX's relaxed minimal
                // format.
                json.setOutputType(JsonWriter.OutputType.json);
                String jsonStr = json.toJson(instance);
                FileHandle file = Gdx.files.local(fileName);

                PLocalEncrypter crypt = new PLocalEncrypter();
                // The append flag is false, so each save overwrites the whole file.
                file.writeBytes(crypt.encrypt(jsonStr, key), false);
            }
        }catch(Exception ex){
            Gdx.app.error("IO", "Error saving settings", ex);
        }
    }

    public static boolean Load(final String key){
        Settings instance = Load(settingsFile, key);
        // The instance is replaced even when loading failed. Null then makes the next getInstance
        // start from defaults and discards any unsaved in-memory changes.
        Settings.instance = instance;
        if(instance != null) {
            // A freshly loaded instance matches the file, so it starts as saved.
            Settings.instance.setSaved();
        }

        return instance!=null;
    }

    private static Settings Load(final String fileName, final String key){
        try {
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                Json json = new Json();
                FileHandle file = Gdx.files.local(settingsFile);

                // A missing file, another platform, or any exception while decrypting or parsing
                // all fall through to the null return.
                if (file.exists()) {
                    PLocalEncrypter crypt = new PLocalEncrypter();

                    String jsonStr = crypt.decrypt(file.readBytes(), key);

                    return json.fromJson(Settings.class, jsonStr);
                }
            }
        }
        catch(Exception ex){
            Gdx.app.error("IO", "Error loading settings", ex);
        }

        return null;
    }

    public static boolean isMute(){
        return getInstance().isMute;
    }

    public static void setMute(boolean isMute){
        Settings instance = getInstance();

        if(instance.isMute != isMute) {
            instance.isMute = isMute;
            instance.setUnsaved();
        }
    }

    public static int getCoins(){
        return getInstance().coins;
    }

    public static void setCoins(final int coins){
        Settings instance = getInstance();

        if(instance.coins != coins) {
            instance.coins = coins;
            instance.setUnsaved();
        }
    }

    /**
     * Marks the state unsaved even when coins is 0. A negative amount lowers the balance with no
     * floor.
     */
    public static void addCoins(final int coins){
        getInstance().coins += coins;
        getInstance().setUnsaved();
    }

    public static int getAttempts(){
        return getInstance().attempts;
    }

    public static void setAttempts(final int attempts){
        Settings instance = getInstance();

        if(instance.attempts != attempts) {
            instance.attempts = attempts;
            instance.setUnsaved();
        }
    }

    /**
     * Unlike setAttempts, this marks the state unsaved on every call.
     */
    public static void addAttempt(){
        Settings instance = getInstance();
        instance.attempts++;
        instance.setUnsaved();
    }

    public static int getSelectedCharacter(){
        return getInstance().selectedCharacter;
    }

    public static void setSelectedCharacter(final int selectedCharacter){
        Settings instance = getInstance();

        if(instance.selectedCharacter != selectedCharacter) {
            instance.selectedCharacter = selectedCharacter;
            instance.setUnsaved();
        }
    }

    public static int getGiftsCount(){
        return getInstance().gifts;
    }

    public static void setGiftsCount(final int giftsCount){
        Settings instance = getInstance();

        if(instance.gifts != giftsCount) {
            instance.gifts = giftsCount;
            instance.setUnsaved();
        }
    }

    /**
     * The date is kept as epoch milliseconds and turned into a new Date on each call.
     */
    public static Date getLastGiftDate(){
        return new Date(getInstance().lastGiftDate);
    }

    /**
     * Does not clear the saved flag, so the new time reaches the file only when some other change
     * triggers a save.
     */
    public static void updateLastGiftDate(){
        getInstance().lastGiftDate = new Date().getTime();
    }

    public static boolean isRated(){
        return getInstance().rated;
    }

    public static void setRated(final boolean rated){
        Settings instance = getInstance();

        if(instance.rated != rated) {
            instance.rated = rated;
            instance.setUnsaved();
        }
    }

    public static boolean isShowAds(){
        return false;
    }

    public static void setShowAds(final boolean show){
        Settings instance = getInstance();

        if(instance.showAds != show) {
            instance.showAds = show;
            instance.setUnsaved();
        }
    }

    /**
     * Returns the current value and then advances it, so a first call gives 1 and the next gives
     * 2. Each call marks the state unsaved.
     */
    public static int getScreenshotCounter(){
        Settings instance = getInstance();
        int counter = instance.screenshotCounter;
        instance.screenshotCounter++;
        instance.setUnsaved();
        return counter;
    }
}
