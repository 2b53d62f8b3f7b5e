/*
 * Full-size, untouchable layer that holds an optional snow particle effect anchored at its top
 * edge. The layer starts hidden, and showSnow and hideSnow start or stop the effect and toggle its
 * visibility.
 */
package com.garvadex.pixelsky.game;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PParticleEffect;

public class ScreenGroup extends PGroup
{
    private PParticleEffect snowEffect;
    
    public ScreenGroup(PIResources resources, float w, float h)
    {
        super();
        setTouchable(Touchable.disabled);
        setWidth(w);
        setHeight(h);
        createContent(resources);
    }
    
    private void createContent(PIResources resources)
    {
        ParticleEffect effect = resources.getParticleEffect("snow");
        // The effect is built only when the loaded effect has emitters; otherwise snowEffect stays
        // null and showSnow and hideSnow do nothing.
        if(effect.getEmitters().size > 0)
        {
            snowEffect = new PParticleEffect(effect, resources.getRegion("black"));
            snowEffect.setX(0);
            snowEffect.setY(getHeight());
            addActor(snowEffect);
        }
        // The snow starts stopped and hidden until showSnow is called.
        hideSnow();
    }
    
    public void showSnow()
    {
        if(snowEffect != null)
        {
            snowEffect.start();
            snowEffect.show();
        }
    }
    
    public void hideSnow()
    {
        if(snowEffect != null)
        {
            snowEffect.stop();
            snowEffect.hide();
        }
    }

}
