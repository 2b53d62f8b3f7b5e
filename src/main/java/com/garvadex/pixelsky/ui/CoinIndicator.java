/*
 * Coin counter that draws a coin icon with the stored coin total beside it in gold. setCoins sizes
 * the actor to icon plus gap plus text and works out a vertical offset that centres the text on
 * the icon. draw uses that offset and converts every position through PConverter.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PText;
import com.garvadex.pixelsky.Constants;
import com.garvadex.pixelsky.Settings;

public class CoinIndicator extends PText {

	private TextureRegion coinIcon;
	private final int	TEXT_OFFSET = 2;
	private float iconYOffset = 0;
	
	public CoinIndicator(PIResources resources) {
		super(resources.getFont("smallFont"),"");
		createContent(resources);
		this.setTouchable(Touchable.disabled);
	}
	
	private void createContent(PIResources resources) {
		coinIcon = resources.getRegion("coin_big");

		
		setColor(Constants.colorGold);
		refreshCoins();
	}
	
	public void setCoins(int coins) {
		setText(Integer.toString(coins));

		// Scale is set to 1 before measuring, because draw leaves the font at the actor's scale
		// and that would change the measured size.
		getFont().getData().setScale(1);
		final GlyphLayout bounds = new GlyphLayout(getFont(), getText());

		setHeight(coinIcon.getRegionHeight());
		// Example: with a 16-unit icon and 10-unit text the offset is 3, which leaves 3 units
		// above and below the text.
		iconYOffset = (coinIcon.getRegionHeight() - bounds.height) / 2;
		setWidth(bounds.width + coinIcon.getRegionWidth() + TEXT_OFFSET);
	}
	
	public void refreshCoins() {
		setCoins(Settings.getCoins());
	}

	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A white batch colour draws the icon without tint, whatever colour the text uses.
		batch.setColor(Color.WHITE);
		batch.draw(coinIcon, PConverter.toScreenX(getX()), PConverter.toScreenY(getY()),
				PConverter.toScreenX(coinIcon.getRegionWidth()),
				PConverter.toScreenY(coinIcon.getRegionHeight()));
		if (getColor() != null)
			getFont().setColor(getColor());
		getFont().getData().setScale(getScale());
		// The text starts TEXT_OFFSET past the icon, and its y is the actor's top minus the
		// centring offset, because BitmapFont draws from the top of the text.
		getFont().draw(batch, getText(), PConverter.toScreenX(getX() + coinIcon .getRegionWidth() + TEXT_OFFSET), PConverter.toScreenY(getTop()-iconYOffset));
	}
}
