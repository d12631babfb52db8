package com.rennovel.utils;

public class MathUtils {

	/**
	 * Cell index of a position, rounded down: -0.5 with size 32 gives -1, where a cast would give 0.
	 */
	public static int devide(float value, int size) {
		// A size of 0 divides to infinity or NaN, which the cast turns into an int extreme or 0.
		return (int) Math.floor(value / size);
	}
}
