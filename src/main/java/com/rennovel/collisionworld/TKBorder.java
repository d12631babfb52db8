package com.rennovel.collisionworld;

/**
 * A strip along one edge of the world; bullets that reach it are destroyed.
 */
public class TKBorder extends RectBox implements TKGraphicEntity {

	/**
	 * Sets the inherited RectBox fields directly; the getters below only read them back.
	 */
	public TKBorder(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
