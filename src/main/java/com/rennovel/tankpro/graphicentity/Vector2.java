package com.rennovel.tankpro.graphicentity;

/**
 * Pair of ints: a direction, or columns and rows of a texture grid.
 */
public class Vector2 {
	public int x;
	public int y;

	public Vector2(int x, int y) {
		set(x, y);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
