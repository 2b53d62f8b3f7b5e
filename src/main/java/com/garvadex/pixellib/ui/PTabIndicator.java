package com.garvadex.pixellib.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PConverter;

/**
 * Row of tab marks from left to right, the current tab drawn with the on region and the others
 * with the off region.
 */
public class PTabIndicator extends PActor {

	/**
	 * Logic units between two tabs.
	 */
	private static final float TAB_SPACING = 2;
	
	private TextureRegion onRegion;
	private TextureRegion offRegion;
	private int tabCount = 0;
	private int currentTab = 0;
	
	public PTabIndicator(TextureRegion onRegion, TextureRegion offRegion) {
		this.onRegion = onRegion;
		this.offRegion = offRegion;
		// The height of the taller region, so either region fits in the row.
		setHeight(Math.max(onRegion.getRegionHeight(), offRegion.getRegionHeight()));
	}
	
	/**
	 * Each tab takes the width of the wider region.
	 */
	private float getTabWidth() {
		return Math.max(onRegion.getRegionWidth(), offRegion.getRegionWidth());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		for(int i = 0; i < tabCount; i++) {
			// A currentTab outside 0 to tabCount - 1 draws every tab with the off region.
			TextureRegion region = (i == currentTab) ? onRegion : offRegion;
			// Slots are as wide as the wider region, so with 4-unit tabs tab i starts at getX() +
			// 6 * i.
			float x = getX() + i * (getTabWidth() + TAB_SPACING);
			batch.draw(region, PConverter.toScreenX(x), PConverter.toScreenY(getY()), PConverter.toScreenX(region.getRegionWidth()), PConverter.toScreenY(region.getRegionHeight()));
		}
	}
	
	/**
	 * Set the number of tabs and the width of the row, so the indicator can be placed right after.
	 */
	public void setTabCount(int tabCount) {
		this.tabCount = tabCount;
		// For example 5 tabs 4 units wide give 5 * 4 + 4 * 2 = 28.
		setWidth(tabCount > 0 ? tabCount * getTabWidth() + (tabCount - 1) * TAB_SPACING : 0);
	}
	
	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}

}
