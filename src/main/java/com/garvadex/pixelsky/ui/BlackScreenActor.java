/*
 * Black overlay that fades in over 0.15 s, fires a BlackScreenEvent while fully opaque, then fades
 * out and hides again.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixelsky.events.BlackScreenEvent;

public class BlackScreenActor extends PStaticActor implements Runnable{

	public BlackScreenActor(TextureRegion region, float x, float y, float width, float height) {
		super(region, x, y);
		setWidth(width);
		setHeight(height);
		setColor(Color.BLACK);
		hide();
	}

	public void ShowScreen() {
		float time = 0.15f;
		// The run step sits between the two fades, so BlackScreenEvent listeners act while the
		// screen is completely covered.
		addAction(PActions.sequence( PActions.show(), PActions.fadeIn(time), PActions.run(this), PActions.fadeOut(time), PActions.hide()));
		show();
	}
	@Override
	public void run() {
		fire(new BlackScreenEvent());
	}
}
