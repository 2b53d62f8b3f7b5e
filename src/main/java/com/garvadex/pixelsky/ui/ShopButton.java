/*
 * Draws one shop slot for a character: a podium and shelf, one frame cut from the character's
 * sprite strip, a bobbing arrow when selected, and for locked characters a price panel with a
 * question mark. setCharacter and setSelected pick the frame and podium images from the unlocked
 * and selected flags. act updates the arrow offset that draw later reads. The constructor sets the
 * selected flag before setCharacter so that the podium choice sees it, and calls setCharacter
 * before reading the podium width.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.Settings;

public class ShopButton extends PButton {

	private TextureRegion podiumRegion,shelfRegion;
	private int price;
	private boolean isUnlocked,isSelected = false;
	/**
	 * Vertical bob of the selection arrow, kept between -1.5 and 1.5 by act.
	 */
	private float currentArrowY = 0;
	protected NinePatch patch;
	private Color fontColor;
	private TextureRegion arrowRegion;
	/**
	 * Bob direction, +1 or -1; it also picks which limit act snaps to.
	 */
	private float arrowDim = 1;
	private PIResources resources;
	/**
	 * Sprite strips hold this many equal-width frames side by side.
	 */
	private static int PLAYER_FRAMES = 9;

	private BitmapFont font;
	private float xOffset = 0;

	public ShopButton(int characterNumber,boolean isUnlocked,boolean isSelected,PIResources resources ) {
		super(resources.getRegion("ninja"+characterNumber));
		this.resources = resources;
		
		this.arrowRegion = resources.getRegion("shop_arrow");
		this.setSelected(isSelected);
		this.setHeight(50);
		this.setCharacter(characterNumber,isUnlocked);
		this.setWidth(podiumRegion.getRegionWidth());

		// The panel is scaled to screen pixels because draw passes it screen-space sizes.
		patch = new NinePatch(resources.getRegion("price"),4, 4, 4, 5);
		patch.scale(PConverter.getScreenScale(), PConverter.getScreenScale());
		font = resources.getFont("smallFont");
		fontColor = Constants.colorGold;
		this.setPrice(Settings.CHARACTER_PRICE);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (isSelected){
			// The arrow moves 17 units per second. Past the limit it snaps to the limit on its
			// side and the direction flips: 1.6 becomes 1.5 with arrowDim -1, and later -1.6
			// becomes -1.5 with arrowDim 1.
			currentArrowY+=delta*17*arrowDim;
			float limit = 1.5f;
			if (Math.abs(currentArrowY)>limit){
				currentArrowY-=currentArrowY - limit*arrowDim;
				arrowDim*=-1;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// xOffset shifts the whole slot sideways while the shop is dragged; a pushed button is
		// drawn lower by the push offset.
		float drx = getX()+getxOffset();
		float dry =getY();
		if (isPush) dry-=getPushOffset();
		if (isSelected()){
			drawRegion(batch, arrowRegion,
					drx+getWidth()/2f-arrowRegion.getRegionWidth()/2-1,
					dry+getHeight()+currentArrowY -2);
		}

		drawRegion(batch, podiumRegion, drx, dry);
		drawRegion(batch, shelfRegion, 5+drx, 15+dry);
		drawRegion(batch, this.getTextureRegion(),
				drx+getWidth()/2-this.getTextureRegion().getRegionWidth()/2-1,22+dry);

		if (! isUnlocked){
			float y = -5;
			// The panel reaches 2 units past each side and starts 5 units below the button.
			patch.draw(batch,
					PConverter.toScreenX(drx-2),
					PConverter.toScreenY(dry+y),
					PConverter.toScreenX(getWidth()+4),
					PConverter.toScreenY(16));

			font.setColor(fontColor);
			drawText(batch, drx,dry+1+y);
			drawRiddleText(batch, drx,dry);
		}
	}

	private void drawText(Batch batch, float x,float y){
		if(!isUnlocked){
			String str = Integer.toString(getPrice());
			GlyphLayout bounds = new GlyphLayout(font, str);
			// The font draws in screen pixels, so half the layout width is subtracted after
			// conversion. Adding the layout height puts the text's bottom at y+3.
			font.draw(batch,str,
					PConverter.toScreenX(x+getWidth()/2+1)  -bounds.width/2,
					PConverter.toScreenY(y+3)+bounds.height);
		}		
	}

	private void drawRiddleText(Batch batch, float x,float y){
		if(!isUnlocked){
			String str = "?";
			GlyphLayout bounds = new GlyphLayout(font, str);
			font.draw(batch,str,
					PConverter.toScreenX(x+getWidth()/2)  -bounds.width/2,
					PConverter.toScreenY(y+38));
		}	
	}

	@Override
	protected void drawRegion(Batch batch, TextureRegion region, float x,
			float y) {
		// Null regions are skipped. The origin is the region centre, so mirroring and rotation
		// turn the image in place.
		if (region!=null){
			float w = PConverter.toScreenX(region.getRegionWidth());
			float h = PConverter.toScreenY(region.getRegionHeight());
			batch.draw(region,
					PConverter.toScreenX(x), PConverter.toScreenY(y),
					w / 2, h / 2,
					w, h, 
					isMirrorX() ? -1 : 1, isMirrorY() ? -1 : 1, 
					getRotation());

		}
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setCharacter(int characterNumber,boolean isUnlocked) {
		this.isUnlocked = isUnlocked;
		TextureRegion region =resources.getRegion("ninja"+characterNumber);
		// dx is one frame's width, so a 180-wide strip gives 20. Unlocked characters show frame 0.
		// Locked ones show the last frame, 8, cut from x = 160 in that example.
		int dx = region.getRegionWidth()/PLAYER_FRAMES;
		int imgIndex = PLAYER_FRAMES-1;
		if (isUnlocked)imgIndex=0;
		this.setTextureRegion( new TextureRegion(region,
				(region.getRegionWidth()/PLAYER_FRAMES)*imgIndex, 0, dx, region.getRegionHeight()) );

		// Selection wins over lock state for the podium; the shelf depends only on the lock state.
		if (isSelected) podiumRegion=resources.getRegion("podium05");
		else if (isUnlocked) podiumRegion=resources.getRegion("podium01");
		else podiumRegion=resources.getRegion("podium04");

		if (isUnlocked) shelfRegion=resources.getRegion("podium02");
		else shelfRegion=resources.getRegion("podium03");
	}

	public float getxOffset() {
		return xOffset;
	}

	public void setxOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		// This reads the current isUnlocked, so when both flags change, call setCharacter first.
		if (isSelected) podiumRegion=resources.getRegion("podium05");
		else{
			if (isUnlocked) podiumRegion=resources.getRegion("podium01");
			else podiumRegion=resources.getRegion("podium04");
		}
	}
}
