package com.garvadex.pixellib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Base class, which enables basic functions for all interacting elements for every game
 */
public class PActor extends Actor {

	/**
	 * Optional label for the actor; it stays null until setTag is called.
	 */
	private String tag;
	
	/**
	 * Get the leftside position
	 */
	public float getLeft(){
		return getX();
	}
	/**
	 * Get the rightside position
	 */
	public float getRight(){
		// Bounds are in logic coordinates, the same units as getX, not screen pixels.
		return getX()+getWidth();
	}
	
	/**
	 * Get the top position
	 */
	public float getTop(){
		return getY()+getHeight();
	}
	/**
	 * Get the bottom position
	 */
	public float getBottom(){
		return getY();
	}
	
	/**
	 * Get the x-coordinate from the center 
	 */
	public float getCenterX(){
		return getX()+getWidth()/2f;
	}
	/**
	 * Get the y-coordinate from the center
	 */
	public float getCenterY(){
		return getY()+getHeight()/2f;
	}
	
	/**
	 * Get a vector2 with the topleft coordinates
	 */
	public Vector2 getTopLeft(){
		return new Vector2(getLeft(), getTop());
	}
	/**
	 * Get a vector2 with the topright coordinates
	 */
	public Vector2 getTopRight(){
		return new Vector2(getRight(), getTop());
	}
	/**
	 * Get a vector2 with the bottomLeft coordinates
	 */
	public Vector2 getBottomLeft(){
		return new Vector2(getLeft(), getBottom());
	}
	
	/**
	 * Get a vector2 with the bottomRight coordinates
	 */
	public Vector2 getBottomRight(){
		return new Vector2(getRight(), getBottom());
	}
	
	/**
	 * Get a vector2 with the center coordinates
	 */
	public Vector2 getCenter(){
		return new Vector2(getCenterX(), getCenterY());
	}
	
	/**
	 * Get a vector2 with the base coordinates of the actor
	 */
	public Vector2 getPosition(){
		return new Vector2 (getX(), getY());
	}
	
	/**
	 * Set the actor to the left position
	 */
	public void setLeft(float value){
		setX(value);
	}
	
	/**
	 * Set the actor to the right position
	 */
	public void setRight(float value){
		// Keeps the width fixed and moves the left edge, so with width 30 setRight(100) puts x at
		// 70.
		setX(value-getWidth());
	}
	
	/**
	 * Set the actor to the top position
	 */
	public void setTop(float value){
		// Keeps the height fixed, so with height 20 setTop(50) puts y at 30.
		setY(value-getHeight());
	}
	
	public void setBottom(float value){
		setY(value);
	}
	
	/**
	 * Set the actor according to the x in the center
	 */
	public void setCenterX(float x){
		// With width 40, setCenterX(100) puts x at 80.
		setX(x-getWidth()/2f);
	}
	/**
	 * Set the actor according to the y in the center
	 */
	public void setCenterY(float y){
		setY(y-getHeight()/2f);
	}
	
	/**
	 * Set the actor to the topleft position according to the x and y
	 */
	public void setTopLeft(float x, float y){
		setLeft(x);
		setTop(y);
	}
	/**
	 * Set the actor to the topleft position according to the vector
	 */
	public void setTopLeft(Vector2 point){
		setTopLeft(point.x, point.y);
	}
	/**
	 * Set the actor according to the topright position and x and y
	 */
	public void setTopRight(float x, float y){
		setRight(x);
		setTop(y);
	}
	/**
	 * Set the actor according to the topright with a vector
	 */
	public void setTopRight(Vector2 point){
		setTopRight(point.x, point.y);
	}
	/**
	 * Set the actor according to the bottomleft with the x and y
	 */
	public void setBottomLeft(float x, float y){
		setLeft(x);
		setBottom(y);
	}
	/**
	 * Set the actor according to the bottomleft with the vector2
	 */
	public void setBottomLeft(Vector2 point){
		setBottomLeft(point.x, point.y);
	}
	/**
	 * Set the actor accoring to the bottomright position with the x and y
	 */
	public void setBottomRight(float x, float y){
		setRight(x);
		setBottom(y);
	}
	/**
	 * Set the actor according to the bottomright position with the vector
	 */
	public void setBottomRight(Vector2 point){
		setBottomRight(point.x, point.y);
	}
	
	/**
	 * Set the actor with the center position with the x and y
	 */
	public void setCenter(float x, float y){
		setCenterX(x);
		setCenterY(y);
	}
	
	/**
	 * Set the actor with the center position with the vector2
	 */
	public void setCenter(Vector2 point){
		setCenter(point.x, point.y);
	}
	/**
	 * Move the actor along the x axis
	 */
	public void moveByX(float dx) {
		moveBy(dx, 0);
	}
	/**
	 * Move the actor along the y axis
	 */
	public void moveByY(float dy) {
		moveBy(0, dy);
	}
	/**
	 * Make the actor invisible
	 */
	public void hide(){
		setVisible(false);
	}
	/**
	 * Make the actor visible
	 */
	public void show(){
		setVisible(true);
	}
	
	/**
	 * Check if a collision is between 2 actors
	 */
	public boolean collision(PActor actor) {
		boolean bCollision = false;
		// Edges that only touch count as a hit because the tests use <= and >=. Only this actor's
		// touchable flag is checked, not the other actor's.
		if (isTouchable() && actor.getLeft() <= getRight() && actor.getRight() >= this.getLeft()) {
			if (actor.getTop() >= this.getBottom() && actor.getBottom() <= this.getTop()) {
				// Both sides get collate, this actor first, so each handles the hit from its own
				// side.
				collate(actor);
				actor.collate(this);
				bCollision = true;
			}
		}
		return bCollision;
	}
	
	/**
	 * Check if the point lies inside the actor
	 */
	public boolean collision(float x, float y) {
		// The bounds are inclusive, so a point on the edge counts as inside.
		return isTouchable() && x >= this.getLeft() && x <= this.getRight() && y >= this.getBottom()
				&& y <= this.getTop();
	}
	
	/**
	 * Check if the point lies inside the actor
	 */
	public boolean collision(Vector2 point) {
		return collision(point.x, point.y);
	}
	
	/**
	 * What should happen when a collision is given
	 */
	public void collate(PActor actor) {
	}
	
	/**
	 * Create what should be drawn into the stage
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
	}
	
	/**
	 * Get the tag of an actor
	 */
	public String getTag() {
		return tag;
	}
	
	/**
	 * Set the tag of an actor
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * Get the transparency of the actor
	 */
	public float getAlpha(){
		return getColor().a;
	}
	/**
	 * Set the transparency of the actor
	 */
	public void setAlpha(float alpha){
		// Changes the alpha of the actor's own color, and setColor then applies it.
		Color color = getColor();
		color.a = alpha;
		setColor(color);
	}

}
