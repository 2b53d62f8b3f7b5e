package com.garvadex.pixellib.ui;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.sounds.PSoundManager;

/**
 * Turns screen touches into pushes of the PButtons under a root group: a press pushes the
 * top-most visible, touchable button under it, and the release fires PPushButtonEvent at that
 * button if it is still on it.
 */
public class PUIProcessor implements InputProcessor {

	private Group root;
	private PSoundManager soundManager;
	/**
	 * Played on every push; no sound while it is null.
	 */
	private String pushButtonSound;
	/**
	 * The button held by the current press, or null. Only one press is tracked, whatever the
	 * pointer.
	 */
	private PButton pushedButton;
	
	public PUIProcessor(Group root, PSoundManager soundManager) {
		this.root = root;
		this.soundManager = soundManager;
	}
	
	public void setPushButtonSound(String pushButtonSound) {
		this.pushButtonSound = pushButtonSound;
	}
	
	/**
	 * Push the button under the point; returns whether a button took the touch.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A button still pushed by an earlier press is let go without an event.
		if(pushedButton != null) pushedButton.setPush(false);
		// A second finger's press takes over from the first, which gets no event.
		pushedButton = hitButton(screenX, screenY);
		if(pushedButton != null) {
			pushedButton.setPush(true);
			if(pushButtonSound != null) soundManager.play(pushButtonSound);
		}
		// Returning false leaves the touch to the next processor, for example in an
		// InputMultiplexer.
		return pushedButton != null;
	}
	
	/**
	 * Release the pushed button and fire PPushButtonEvent at it if the point is still on it;
	 * returns whether a button had taken the press, even when released elsewhere.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		PButton pushed = pushedButton;
		if(pushed == null) return false;
		// Cleared first, so a second touchUp for the same press finds no button and returns false.
		pushedButton = null;
		pushed.setPush(false);
		// The hit test runs again at release, so a button hidden or disabled during the press gets
		// no event.
		if(hitButton(screenX, screenY) == pushed) {
			// fire sets the button as the event's target.
			pushed.fire(new PPushButtonEvent());
		}
		return true;
	}
	
	/**
	 * Find the button under a screen point, in the root's logic space
	 */
	private PButton hitButton(int screenX, int screenY) {
		// A hidden or disabled root takes no touch at all.
		if(!root.isVisible() || root.getTouchable() == Touchable.disabled) return null;
		// Input y runs down from the top of the window; the converter flips it and scales it to
		// logic units.
		Vector2 point = new Vector2(PConverter.inputToLogicX(screenX), PConverter.inputToLogicY(screenY));
		return hitButton(root, root.stageToLocalCoordinates(point));
	}
	
	/**
	 * Search the children from the top-most (last) to the first, going into groups; hidden actors
	 * and disabled groups are skipped together with their children. The point is in the group's
	 * local space.
	 */
	private PButton hitButton(Group group, Vector2 point) {
		SnapshotArray<Actor> children = group.getChildren();
		// The last child is drawn last and so lies on top, which is why it is checked first.
		for(int i = children.size - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if(!child.isVisible()) continue;
			if(child instanceof PButton) {
				// collision also checks that the button is touchable; bounds are inclusive.
				if(((PButton) child).collision(point.x, point.y)) return (PButton) child;
			} else if(child instanceof Group && child.getTouchable() != Touchable.disabled) {
				// A copy, because parentToLocalCoordinates changes the vector it is given and the
				// siblings still need the point as it was. Groups with childrenOnly are also
				// searched.
				PButton button = hitButton((Group) child, child.parentToLocalCoordinates(new Vector2(point)));
				if(button != null) return button;
			}
		}
		return null;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Keys and the other pointer events are not handled, so they pass on to any other
		// processor.
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
