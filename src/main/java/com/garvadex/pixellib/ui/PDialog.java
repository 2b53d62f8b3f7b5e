package com.garvadex.pixellib.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PGroup;
import com.garvadex.pixellib.PNinePatchActor;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;

/**
 * Dialog with a text and two buttons on a nine-patch, over a shade that dims its parent. It starts
 * hidden; subclasses call createContent, set the size and then stretchActors.
 */
public class PDialog extends PGroup {

	protected PText textActor;
	protected PButton button1;
	protected PButton button2;
	private PNinePatchActor background;
	private PStaticActor shade;
	
	public PDialog() {
		// Hidden from construction; showDialog is what makes it visible.
		hide();
	}
	
	/**
	 * Create the shade, background, text and the two buttons, back to front
	 */
	public void createContent(String text, BitmapFont font, NinePatch background, TextureRegion button1Region, TextureRegion button2Region, TextureRegion shadeRegion) {
		shade = new PStaticActor(shadeRegion);
		// Tinted black at 0.4 alpha; showDialog stretches it over the whole parent.
		shade.setColor(new Color(0, 0, 0, 0.4f));
		// Added first, so it is drawn behind every other part of the dialog.
		addActor(shade);
		
		this.background = new PNinePatchActor(background);
		addActor(this.background);
		
		textActor = new PText(font, text);
		addActor(textActor);
		
		button1 = new PButton(button1Region);
		addActor(button1);
		
		button2 = new PButton(button2Region);
		addActor(button2);
	}
	
	/**
	 * Set the text; stretchActors centres it again.
	 */
	public void setText(String text) {
		textActor.setText(text);
	}
	
	/**
	 * Lay the actors out in the dialog's current size: the background fills it, the visible
	 * buttons stand on its bottom edge spread evenly across the width, and the text is centred in
	 * the space above them.
	 */
	public void stretchActors() {
		background.setBounds(0, 0, getWidth(), getHeight());
		
		NinePatch patch = background.getNinePatch();
		// The patch edges are scaled to screen pixels, so they are turned back to logic units.
		float bottom = PConverter.toLogicY(patch.getBottomHeight());
		float top = getHeight() - PConverter.toLogicY(patch.getTopHeight());
		
		// Hidden buttons are left out, so after hiding one, calling stretchActors again centres
		// the other.
		int count = (button1.isVisible() ? 1 : 0) + (button2.isVisible() ? 1 : 0);
		int index = 0;
		float textBottom = bottom;
		for(PButton button : new PButton[] {button1, button2}) {
			if(button.isVisible()) {
				// Two buttons sit at a third and two thirds of the width, a single one in the
				// middle.
				index++;
				// For example, a width of 90 puts two buttons' centres at 30 and 60, and a single
				// button at 45.
				button.setCenterX(getWidth() * index / (count + 1));
				button.setY(bottom);
				// The text goes between the tallest visible button's top and the patch's top edge;
				// with no visible button, between the two patch edges.
				textBottom = Math.max(textBottom, button.getTop());
			}
		}
		textActor.setCenter(getWidth() / 2f, (textBottom + top) / 2f);
	}
	
	/**
	 * Show the dialog, centred in its parent when asked; the shade is laid over the whole parent.
	 */
	public void showDialog(boolean centered) {
		Group parent = getParent();
		// Without a parent the dialog is only shown, with neither centring nor shade placed.
		if(parent != null) {
			if(centered) setCenter(parent.getWidth() / 2f, parent.getHeight() / 2f);
			// The shade is a child of the dialog, so it is moved back by the dialog's own position
			// to start at the parent's origin. That needs getX and getY after the centring above.
			shade.setBounds(-getX(), -getY(), parent.getWidth(), parent.getHeight());
		}
		show();
	}
	
	public PButton getButton1() {
		return button1;
	}

}
