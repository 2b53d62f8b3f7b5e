package com.garvadex.pixellib;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;

import java.util.ArrayList;

/**
 * Class inheriting from Group
 * 
 * 
 */
public class PGroup extends Group implements Cullable{

	private final Affine2 worldTransform = new Affine2();	
	private final Matrix4 computedTransform = new Matrix4();
	
	/**
	 * Get the X cordinates from left
	 */
	public float getLeft() {
		return getX();
	}

	@Override
	public float getRight() {
		return getX() + getWidth();
	}

	@Override
	public float getTop() {
		return getY() + getHeight();
	}

	public float getBottom() {
		return getY();
	}

	/**
	 * Get the X cordinates from Center
	 */
	public float getCenterX() {
		// Same geometry as PActor, in logic coordinates.
		return getX() + getWidth() / 2;
	}
	
	/**
	 * Get the Y cordinates from center
	 */
	public float getCenterY() {
		return getY() + getHeight() / 2;
	}
	/**
	 * Get Left and top together
	 */
	public Vector2 getTopLeft() {
		return new Vector2(getLeft(), getTop());
	}
	/**
	 * Get Right and top together
	 */
	public Vector2 getTopRight() {
		return new Vector2(getRight(), getTop());
	}
	/**
	 * get left and bottom together
	 */

	public Vector2 getBottomLeft() {
		return new Vector2(getLeft(), getBottom());
	}

	public Vector2 getBottomRight() {
		return new Vector2(getRight(), getBottom());
	}

	/**
	 * get the center from Coordinates X and Y
	 */
	public Vector2 getCenter() {
		return new Vector2(getCenterX(), getCenterY());
	}

	public void setLeft(float value) {
		setX(value);
	}

	public void setRight(float value) {
		setX(value - getWidth());
	}

	public void setTop(float value) {
		setY(value - getHeight());
	}

	public void setBottom(float value) {
		setY(value);
	}

	public void setCenterX(float x) {
		setX(x - getWidth() / 2);
	}
	/**
	 * set the center of the Y
	 */
	public void setCenterY(float y) {
		setY(y - getHeight() / 2);
	}
	/**
	 * Set Left and Top together
	 */
	public void setTopLeft(float x, float y) {
		setLeft(x);
		setTop(y);
	}
	/**
	 * Set a vector with left and top coordinates
	 */
	public void setTopLeft(Vector2 point) {
		setTopLeft(point.x, point.y);
	}
	/**
	 * Set right and top together
	 */
	public void setTopRight(float x, float y) {
		setRight(x);
		setTop(y);
	}
	/**
	 * set Vector2 from the right and top
	 */
	public void setTopRight(Vector2 point) {
		setTopRight(point.x, point.y);
	}

	public void setBottomLeft(float x, float y) {
		setLeft(x);
		setBottom(y);
	}

	public void setBottomLeft(Vector2 point) {
		setBottomLeft(point.x, point.y);
	}

	public void setBottomRight(float x, float y) {
		setRight(x);
		setBottom(y);
	}

	public void setBottomRight(Vector2 point) {
		setBottomRight(point.x, point.y);
	}
	
	/**
	 * Setting The ceter 
	 */
	public void setCenter(float x, float y) {
		setCenterX(x);
		setCenterY(y);
	}
	
	/**
	 * Setting the center from Vector2
	 */
	public void setCenter(Vector2 point) {
		setCenter(point.x, point.y);
	}
	
	/**
	 * Move the group along the x axis
	 */
	public void moveByX(float dx) {
		moveBy(dx, 0);
	}
	
	/**
	 * Move the group along the y axis
	 */
	public void moveByY(float dy) {
		moveBy(0, dy);
	}
	
	/**
	 * hide the element
	 */
	public void hide() {
		setVisible(false);
	}

	/**
	 * show the element
	 */
	public void show() {
		setVisible(true);
	}

	/**
	 * Move the children of a Group
	 */
	public void moveChildren(float dx, float dy) {
		// Only moves the children; the group's own position stays the same.
		for (Actor actor : getChildren()) {
			actor.setX(actor.getX() + dx);
			actor.setY(actor.getY() + dy);
		}
	}

	/**
	 * Get the first Children
	 */
	public PActor getFirstChild() {
		// Returns null when there are no children. The cast throws if the child is not a PActor.
		return hasChildren() ? (PActor) getChildren().get(0) : null;
	}
	
	/**
	 * Get the last children
	 */
	public PActor getLastChild() {
		return hasChildren() ? (PActor) getChildren().get(getChildren().size - 1) : null;
	}

	/**
	 * Compute the transform with the position scaled to screen coordinates
	 */
	@Override
	protected Matrix4 computeTransform () {
		Affine2 worldTransform = this.worldTransform;
		float originX = getOriginX(), originY = getOriginY();
		float rotation = getRotation();
		float scaleX = getScaleX(), scaleY = getScaleY();
		// Only the translation and the origin are multiplied by the screen scale. Rotation and scale
		// stay as they are because children convert their own logic units to screen units.
		worldTransform.setToTrnRotScl((getX() + originX) * PConverter.getScreenScale(), (getY() + originY) * PConverter.getScreenScale(), rotation, scaleX, scaleY);
		if (originX != 0 || originY != 0) worldTransform.translate(-originX * PConverter.getScreenScale(), -originY * PConverter.getScreenScale());
		// Find the first parent that transforms.
		Group parentGroup = getParent();
		while (parentGroup != null) {
			if (parentGroup.isTransform()) break;
			parentGroup = parentGroup.getParent();
		}
		// The parent's transform is combined when the parent is a PGroup of any class, since only a
		// PGroup's transform is in the same screen units.
		if (parentGroup instanceof PGroup) {
			worldTransform.preMul(((PGroup)parentGroup).worldTransform);
			
		}
		computedTransform.set(worldTransform);
		return computedTransform;
	}

	/**
	 * collecting all children overlapping the actor in an array
	 */
	public ArrayList<Actor> hitChilds(PActor actor, boolean touchable) {
		// Returns null, not an empty list, when touch is required and the group is disabled.
		if (touchable && getTouchable() == Touchable.disabled)
			return null;
		Actor[] childrenArray = getChildren().items;
		Vector2 point = new Vector2();
		ArrayList<Actor> array = new ArrayList<Actor>();
		for (int i = getChildren().size - 1; i >= 0; i--) {
			Actor child = childrenArray[i];
			if (child.isVisible() && child.isTouchable()) {
				// Only the actor's bottom-left corner is converted into the child's space, and its
				// size is used without change.
				child.parentToLocalCoordinates(point.set(actor.getX(), actor.getY()));
				// Edges that only touch still count, because strict < and > are used.
				if (point.x + actor.getWidth() < 0 || point.x > child.getWidth())
					continue;
				if (point.y + actor.getHeight() < 0 || point.y > child.getHeight())
					continue;
				array.add(child);
			}
		}
		return array;
	}

	/**
	 * Check the collision with another actor
	 */
	public boolean collision(PActor pactor) {
		// Edges that only touch count as a collision. Only this group's touchable flag matters.
		return isTouchable() && !((pactor.getLeft() > getRight()) || (pactor.getRight() < getLeft())
				|| (pactor.getTop() < getBottom()) || (pactor.getBottom() > getTop()));
	}
	
	/**
	 * Get the last visible touchable child overlapping the actor, otherwise this group if it collides
	 */
	public Actor fastHit(PActor actor, boolean touchable) {
		if (touchable && getTouchable() == Touchable.disabled)
			return null;
		Actor[] childrenArray = getChildren().items;
		Vector2 point = new Vector2();
		// Goes over the whole backing array, not just size, so empty slots can be null and are
		// skipped.
		for(int i = childrenArray.length - 1; i >= 0; i--) {
			Actor child = childrenArray[i];
			if(child != null && child.isVisible() && child.isTouchable()) {
				// Compares in this group's local space against the actor's own bounds, so the
				// actor is treated as being in the same space.
				point.set(child.getX(), child.getY());
				if(actor.getLeft() > point.x + child.getWidth() || actor.getRight() < point.x)
					continue;
				if(actor.getTop() < point.y || actor.getBottom() > point.y + child.getHeight())
					continue;
				return child;
			}
		}
		// If no child matches, the group itself is returned only if it collides.
		return collision(actor)? this : null;
	}

}
