/*
 * Adds a named throw sound to the base sound manager. prepare must run before playThrowSound,
 * which plays the sound unless muted.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.audio.Sound;
import com.garvadex.pixellib.sounds.PSoundManager;

public class SoundManager extends PSoundManager {
    private Sound throwSound;

    public void prepare(){
        throwSound = getSound("throw");
    }

    public void playThrowSound(){
        if(!isMute())
            throwSound.play();
    }
}
