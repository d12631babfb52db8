/*
 * Plain float rectangle: top-left corner x, y plus width and height.
 */
package com.rennovel.collisionworld;

public class RectBox {
	public float x;
	public float y;
	public float width;
	public float height;
}
