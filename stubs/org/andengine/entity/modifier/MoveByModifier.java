// Stand-in for the AndEngine engine: moves an entity by a distance over its duration, a share
// each frame.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveByModifier extends EntityModifier {
	private final float mX, mY;

	public MoveByModifier(float pDuration, float pX, float pY) {
		this(pDuration, pX, pY, null);
	}

	public MoveByModifier(float pDuration, float pX, float pY, IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener, null);
		mX = pX;
		mY = pY;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pSecondsElapsed, float pPercentage) {
		onChangeValues(pSecondsElapsed, pItem, mX * pSecondsElapsed / getDuration(), mY * pSecondsElapsed / getDuration());
	}

	/** Called every frame with this frame's share of the move. */
	protected void onChangeValues(float pSecondsElapsed, IEntity pEntity, float pX, float pY) {
		pEntity.setPosition(pEntity.getX() + pX, pEntity.getY() + pY);
	}
}
