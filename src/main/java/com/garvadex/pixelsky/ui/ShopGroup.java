/*
 * Runs the character shop screen. Nine ShopButtons in a three-by-three grid show a window of the
 * character list, and each page moves the window by one column of three; tabs, side arrows and a
 * coin counter sit around it. handle routes button pushes to shopClick, the YesNoDialog and
 * unlockCharacter. Unlocking spends coins, updates Settings, saves through the GameStage and calls
 * refresh, which re-reads Settings and reassigns each button's character. Horizontal drags
 * reported to touchDown, touchDragged and touchUp change the page through slide.
 */
package com.garvadex.pixelsky.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.garvadex.pixellib.Actions.PActions;
import com.garvadex.pixellib.PIResources;
import com.garvadex.pixellib.PNinePatchActor;
import com.garvadex.pixellib.PStaticActor;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixellib.ui.PPushButtonEvent;
import com.garvadex.pixellib.ui.PTabIndicator;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.Interfaces.IBackedGroup;
import com.garvadex.pixelsky.Settings;

import java.util.ArrayList;

public class ShopGroup extends BaseUIGroup implements  EventListener,IBackedGroup {
		
	private PNinePatchActor background;
	private PButton backButton;
	private CoinIndicator coinActor;
	private PTabIndicator tabActor;
	private ArrayList<ShopButton> characterButtons;
	private boolean[] unlockedMap;
	private YesNoDialog dialog;
	private PStaticActor leftArrow,rightArrow,errorActor;
	private GameStage gameStage;
	/**
	 * -1 means no drag is in progress; touchDragged ignores moves until touchDown records a start.
	 */
	private int startScreenX = -1,startScreenY = -1;
	private PSoundManager soundManager;
	/**
	 * A horizontal move beyond DELTA_X pixels turns the page only while the vertical move stays
	 * under DELTA_Y.
	 */
	private final int DELTA_Y = 40;
	private final int DELTA_X = 60;
	public enum CloseMode{Slide,Fade}
	private CloseMode currentCloseMode = CloseMode.Slide;
	private static final int CHARACTER_BUTTON_COUNT = 9;
	
	private int currentPage=0;
	private int pageCount=0;
	
	public ShopGroup(PIResources resources,float width,float height,GameStage gameStage) {
		this.gameStage=gameStage;
		setTouchable(Touchable.childrenOnly);
		soundManager = resources.getSoundManager();
		// each page scrolls by one column of three characters
		pageCount = (int) Math.ceil((float)(Settings.CHARACTER_COUNT - CHARACTER_BUTTON_COUNT)/3) + 1;
		setWidth(width);
		setHeight(height);
		createContent(resources);
	}
	
	private void createContent(PIResources resources){

		// The panel leaves 10 units at each side, 5 below and 35 above for the header and back
		// button.
		background = new PNinePatchActor(resources.getRegion("shop_container"), 6, 6, 6, 8);
		background.setLeft(10);
		background.setBottom(5);
		background.setWidth(getWidth() - 20);
		background.setHeight(getHeight() - 40);
		addActor(background);
		
		PStaticActor actor =new PStaticActor(resources.getRegion("shop_help"));
		actor.setLeft(background.getLeft()+10);
		actor.setBottom(background.getBottom()+10);
		actor.addAction(PActions.forever(PActions.sequence(
				PActions.moveBy(4, 0, 0.4f), 
				PActions.moveBy(-4, 0, 0.4f))));
		addActor(actor);
		
		PText text= new PText(resources.getFont("smallFont"), "SHOP");
		text.setCenterX(background.getCenterX()+1);
		text.setCenterY(background.getTop()+2);
		
		PNinePatchActor ninePatch = new PNinePatchActor(resources.getRegion("header_panel"), 4, 4, 3, 5);
		ninePatch.setSize(text.getWidth()+7, text.getHeight()+9);
		ninePatch.setCenterX(background.getCenterX());
		ninePatch.setCenterY(text.getCenterY());
		
		addActor(ninePatch);
		addActor(text);
		
		backButton = new PButton(resources.getRegion("back"));
		backButton.setY(getHeight()-30);
		backButton.setX(10);
		backButton.addListener(this);
		backButton.setName("backButton");
		addActor(backButton);
		
		coinActor = new CoinIndicator(resources);
		coinActor.setTop(getHeight()-10);
		// The counter is placed before errorActor, which is positioned from its left edge and
		// centre.
		setCoins(Settings.getCoins());
		addActor(coinActor);
		
		errorActor = new PStaticActor(resources.getRegion("error"));
		errorActor.setRight(coinActor.getLeft()-2);
		errorActor.setCenterY(coinActor.getCenterY());
		errorActor.hide();
		addActor(errorActor);
		
		tabActor = new PTabIndicator(resources.getRegion("tab_on"), resources.getRegion("tab_off"));
		tabActor.setTabCount(pageCount);
		tabActor.setCenterX(background.getCenterX());
		tabActor.setY(18);
		addActor(tabActor);
		
		leftArrow = new PStaticActor(resources.getRegion("shopArrowLeft"));
		leftArrow.setLeft(background.getLeft()+6);
		leftArrow.setCenterY(background.getCenterY()-4);
		addActor(leftArrow);
		
		rightArrow = new PStaticActor(resources.getRegion("shopArrowRight"));
		rightArrow.setRight(background.getRight()-6);
		rightArrow.setCenterY(background.getCenterY()-4);
		// Hidden at first because the shop starts on page 0; slide keeps both arrows in step with
		// the page.
		rightArrow.hide();
		addActor(rightArrow);
		
		createPage(resources, this);
		
		// Added last so the dialog draws above every other child.
		dialog = new YesNoDialog("Unlock?", resources, this);
		addActor(dialog);
	}

	private boolean[] getUnlockedCharactersMap(){
		boolean[] result = new boolean[Settings.CHARACTER_COUNT];
		for(int i=0;i<result.length;i++){
			result[i]=false;
		}

		for(int unlocked : Settings.getUnlockedCharacterIndexes()){
			// Each index from Settings must be below CHARACTER_COUNT, or this throws.
			result[unlocked]=true;
		}
		return result;
	}
	
	private void createPage(PIResources resources,EventListener listener ){		
		characterButtons = new ArrayList<ShopButton>();

		int columns = 3;
		float dx = (background.getWidth()-20)/columns;

		boolean[] mask  = getUnlockedCharactersMap();
		int selectedIndex = Settings.getSelectedCharacter();

		for(int i=0;i<columns;i++){
			for(int j=0;j<3;j++){
				// Buttons are laid out column by column, so k = column*3 + row, and button k first
				// shows character k+1. Its user object keeps the slot k, not a character index.
				int k=i*3+j;
				if (k>=mask.length)break;

				ShopButton actor = new ShopButton(k+1, mask[k],k==selectedIndex, resources);
				actor.setPrice(Settings.CHARACTER_PRICE);
				actor.setName("buyButton");
				actor.setCenter(background.getLeft()+10+(0.5f+i)*dx,
								background.getCenterY()+60-j*52);
				actor.setUserObject(k);				
				actor.addListener(listener);
				characterButtons.add(actor);
				addActor(actor);
			}
		}

	}
	
	public void setCoins(int coins){
		coinActor.setCoins(coins);
		// The counter is re-anchored on the right, so a wider number grows leftwards.
		coinActor.setRight(getWidth()-10);
	}
	
	public void refresh(){
		unlockedMap  = getUnlockedCharactersMap();
		// Buttons are walked in creation order, so slot k shows character page*3+k: on page 2,
		// slot 0 shows character 6 and slot 8 shows character 14. Slots past the last character
		// are hidden.
		int index = getCurrentPage()*3;
		int selected = Settings.getSelectedCharacter();
		
		for(ShopButton actor : characterButtons ){
			if ( index<unlockedMap.length){
				actor.setCharacter(index+1, unlockedMap[index]);
				actor.setSelected(index == selected);
				actor.show();
			}
			else {
				actor.hide();
			}			
			index++;
		}
		
		coinActor.refreshCoins();
		coinActor.setRight(getWidth()-10);
	}
	
	public void reset(){
		refresh();
		setPosition(0, 0);
		// Enables touch on the group itself; the constructor allowed only its children.
		setTouchable(Touchable.enabled);
		show();
	}
	
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		// Only a real page change moves the tab and calls refresh.
		if (this.currentPage!= currentPage){
			this.currentPage = currentPage;
			tabActor.setCurrentTab(currentPage);
			refresh();
		}
	}
	
	public void shopClick(int index) {
		boolean[] unlocked = getUnlockedCharactersMap();
		// Slot plus page*3 gives the character, the same mapping that refresh uses.
		int characterIndex = index+(getCurrentPage()*3);
		
		if (! unlocked[characterIndex]){
			// The check uses the same price that unlockCharacter deducts.
			if (Settings.getCoins()>=Settings.CHARACTER_PRICE){
				// The slot is stored on the yes button, and handle reads it back from there when
				// yes is pushed.
				dialog.getButton1().setUserObject(index);
				dialog.showDialog(true);
			}
			else{
				soundManager.play("error");
				showCoinError();
			}
		}
		else {
			Settings.setSelectedCharacter(characterIndex);
			refresh();
		}
	
	}
	
	private void showCoinError(){
		// The blink starts only when the counter has no running actions, so repeated taps don't
		// stack. It blinks three times, 0.15 s hidden and 0.15 s shown each time, 0.9 s in all.
		if (coinActor.getActions().size == 0){
			float time = 0.15f;
			SequenceAction seq = PActions.sequence();
			for(int i=0;i<3;i++){
				seq.addAction(PActions.hide());
				seq.addAction(PActions.delay(time));
				seq.addAction(PActions.show());
				seq.addAction(PActions.delay(time));
			}
			coinActor.addAction(seq);
		}
	}
		
	public void unlockCharacter(int index){	
		int characterIndex = index+(currentPage*3);
				
		Settings.addCoins(-Settings.CHARACTER_PRICE);
		coinActor.refreshCoins();
		Settings.unlockCharacter(characterIndex);
		Settings.setSelectedCharacter(characterIndex);	
		refresh();
		closeDialog();
		
		// refresh has already run, so this slot now shows the unlocked character, and the effect
		// appears at its centre.
		Vector2 v = getShopButton(index).getCenter();
		gameStage.getEffects().addMagicEffect(v.x, v.y);
		gameStage.SaveGame();
		gameStage.UnlockShopAchievements(Settings.getUnlockedCharacterIndexes());
	}
	
	public ShopButton getShopButton(int index) {
		return characterButtons.get(index);
	}
	
	public void closeDialog(){
		dialog.hide();
	}
	
	public void touchDown(int screenX, int screenY) {
		startScreenX = screenX;
		startScreenY = screenY;
	}

	/**
	 * Ending a touch clears the drag start and puts the buttons back at zero offset.
	 */
	public void touchUp(int screenX, int screenY) {
		startScreenX = -1;
		startScreenY = -1;
		setButtonsOffset(0);
	}

	public void touchDragged(int screenX, int screenY) {
		if (startScreenX >= 0) {
			// dx is start minus current, so dragging left is positive and moves to the next page.
			int dx = startScreenX - screenX;
			int dy = startScreenY - screenY;

			if (Math.abs(dx) > DELTA_X) {
				if ((Math.abs(dy) < DELTA_Y)) {
					slide(Math.signum(dx));
				}
				// The start moves whenever the threshold is crossed, even when the move was too
				// vertical to count.
				startScreenX = screenX;
				startScreenY = screenY;
			}

			if (getCurrentPage() == getPageCount() - 1 ||  getCurrentPage() == 0) {
				setButtonsOffset(0);
			} else {
				// Integer division: a 45-pixel drag shifts the buttons 2 units. The first and last
				// pages get no shift.
				setButtonsOffset((screenX - startScreenX) / 20);
			}
		}
	}
	
	private void setButtonsOffset(float offset) {
		for (ShopButton button:characterButtons) {
			button.setxOffset(offset);
		}
	}
	
	private void slide(float dim){
		// The page stays within 0..pageCount-1, and the sound plays only on an actual change.
		if (dim < 0) {
			if (getCurrentPage() > 0) {
				setCurrentPage(getCurrentPage() - 1);
				soundManager.play("tab_change");
			}

		} else if (dim > 0) {
			if (getCurrentPage() < getPageCount() - 1) {
				setCurrentPage(getCurrentPage() + 1);
				soundManager.play("tab_change");
			}
		}

		// The right arrow hides on the first page and the left arrow on the last, even when no
		// page changed.
		if (getCurrentPage() == 0) {
			rightArrow.hide();
		} else {
			rightArrow.show();
		}

		if (getCurrentPage() == getPageCount() - 1) {
			leftArrow.hide();
		} else {
			leftArrow.show();
		}
	}
	
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public void slideAndShow(int dim, float time) {
		// Refreshes first so that the buttons and coins match Settings before the slide.
		refresh();
		super.slideAndShow(dim, time);
	}
	
	@Override
	public boolean handle(Event event) {
		// The event class must match exactly. Back and yes report the event handled; no and buy
		// return false after acting.
		if (event.getClass()==PPushButtonEvent.class){
			String name = event.getTarget().getName();
			if (name.equals("backButton")) {
				Back();
				return true;
			}
			if (name.equals("yesDialogButton")) {
				int index = (Integer)event.getTarget().getUserObject();
				unlockCharacter(index);
				return true;
			}
			if (name.equals("noDialogButton")) {
				closeDialog();
			}
			else if (name.equals("buyButton")) {
				shopClick((Integer)event.getTarget().getUserObject());
			}
		}
		return false;
	}

	@Override
	public boolean Back() {
		// Slide mode returns to the menu; any other mode resets the game. Either way the press is
		// reported handled.
		if (getCurrentCloseMode() == CloseMode.Slide){
			gameStage.fromShopToMenu();
		}
		else gameStage.ResetGame(false);
		return true;
	}

	public CloseMode getCurrentCloseMode() {
		return currentCloseMode;
	}

	public void setCurrentCloseMode(CloseMode currentCloseMode) {
		this.currentCloseMode = currentCloseMode;
	}
}
