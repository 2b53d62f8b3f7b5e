package com.garvadex.pixellib.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Button that shows its checked region while checked; every push toggles it.
 */
public class PCheckButton extends PButton {

	private TextureRegion checkedRegion;
	/**
	 * Starts unchecked; setChecked changes the state without firing any event.
	 */
	private boolean checked = false;
	
	public PCheckButton(TextureRegion region, TextureRegion checkedRegion) {
		super(region);
		this.checkedRegion = checkedRegion;
	}
	
	/**
	 * A push event toggles the button before any listener runs, so listeners read the new state.
	 */
	@Override
	public boolean fire(Event event) {
		if(event instanceof PPushButtonEvent) {
			// Any PPushButtonEvent toggles it, even one fired from code instead of a touch.
			setChecked(!isChecked());
		}
		return super.fire(event);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		drawRegion(batch, isChecked() ? checkedRegion : getTextureRegion(), getX(), isPush ? getY() - getPushOffset() : getY());
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
