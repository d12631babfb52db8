// Stand-in for the AndEngine engine: maps the time passed of a modifier to its progress.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(float pSecondsElapsed, float pDuration);
}
