// Stand-in for the AndEngine engine: something that changes an item over time and then finishes.
package org.andengine.util.modifier;

public interface IModifier<T> {
	public boolean isFinished();

	/** Advances by up to pSecondsElapsed and returns the seconds it used. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public interface IModifierListener<T> {
		public void onModifierStarted(IModifier<T> pModifier, T pItem);

		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
