// Stand-in for the AndEngine engine: the base of the entity modifiers. It tells its listener when
// it starts (on its first update) and when it finishes; by default it runs for its duration and
// sets its value from the eased share of the duration passed (linear without an ease).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mEntityModifierListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(float pDuration, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEntityModifierListener = pEntityModifierListener;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mEntityModifierListener != null) {
				mEntityModifierListener.onModifierStarted(this, pItem);
			}
		}
		float secondsUsed = onManagedUpdate(pSecondsElapsed, pItem);
		if (isDone()) {
			mFinished = true;
			if (mEntityModifierListener != null) {
				mEntityModifierListener.onModifierFinished(this, pItem);
			}
		}
		return secondsUsed;
	}

	/** Advances by up to pSecondsElapsed and returns the seconds used. */
	protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
		float secondsLeft = mDuration - mSecondsElapsed;
		float secondsUsed = pSecondsElapsed < secondsLeft ? pSecondsElapsed : secondsLeft;
		mSecondsElapsed = pSecondsElapsed < secondsLeft ? mSecondsElapsed + pSecondsElapsed : mDuration;
		float percentage = mSecondsElapsed >= mDuration ? 1
				: mEaseFunction == null ? mSecondsElapsed / mDuration : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		onSetValue(pItem, secondsUsed, percentage);
		return secondsUsed;
	}

	protected boolean isDone() {
		return mSecondsElapsed >= mDuration;
	}

	protected float getDuration() {
		return mDuration;
	}

	/** Sets the modifier's value for the share of its run done, from 0 to 1. */
	protected void onSetValue(IEntity pItem, float pSecondsElapsed, float pPercentage) {
	}
}
