/*
 * Position and size source that each TKBody follows through updatePosition.
 */
package com.rennovel.collisionworld;

public interface TKGraphicEntity {
	public float getX();
	public float getY();
	public float getWidth();
	public float getHeight();
}
