/*
 * Text actor that slides a bonus message in from its parent's left edge to the centre, holds it,
 * then slides it out past the right edge and hides it. The second overload blinks between two
 * colours during the hold instead of keeping a fixed colour.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PText;

public class BonusText extends PText {

	public BonusText(BitmapFont font, String text) {
		super(font, text);
		this.setTouchable(Touchable.disabled);
	}
	
	public void showBonus(String text, Color color, float delay) {
		// While an earlier bonus is still visible, new calls are dropped rather than queued; a
		// parent is needed to work out the centre and exit positions.
		if ((getParent() == null) || isVisible()) return;
		setText(text);
		setRight(0);
		setColor(color);
		float x = getParent().getWidth() / 2 - getWidth() / 2;
		float time = 0.1f;
		addAction(PActions.sequence(PActions.delay(delay), PActions.show(), PActions.moveTo(x, getY(), time), PActions.delay(1), PActions.moveTo(getParent().getWidth(), getY(), time),PActions.hide()));
	}
	
	public void showBonus(String text, Color col1, Color col2,  float delay) {
		if ((getParent() == null) || isVisible()) return;
		setText(text);
		setRight(0);
		
		setColor(col1);
		float x = getParent().getWidth() / 2 - getWidth() / 2;
		float time = 0.1f;
		SequenceAction s = PActions.sequence();
		s.addAction(PActions.delay(delay));
		s.addAction(PActions.show());
		s.addAction(PActions.moveTo(x, getY(), time));
		// Five col2/col1 pairs at 0.1 s each give a one-second blink, the same length as the plain
		// delay in the first overload.
		for (int i=0;i<5;i++) {
			s.addAction(PActions.color(col2, 0.1f));
			s.addAction(PActions.color(col1, 0.1f));
		}
		s.addAction(PActions.moveTo(getParent().getWidth(), getY(), time));
		s.addAction(PActions.hide());
		addAction(s);
	}

}
