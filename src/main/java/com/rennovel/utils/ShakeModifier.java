/*
 * Shakes an entity by jolting it by +(pX, pY) and back, at most once per timeShake milliseconds,
 * for the modifier's duration. The per-frame deltas that MoveByModifier passes in are ignored.
 */
package com.rennovel.utils;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveByModifier;

public class ShakeModifier extends MoveByModifier {
	Random r = new Random();
	float pX, pY;
	int count;
	TimeCount timeCount;

	public ShakeModifier(float pDuration, float pX, float pY, long timeShake) {
		super(pDuration, pX, pY);
		this.pX = pX;
		this.pY = pY;
		count = -1;
		timeCount = new TimeCount(timeShake);
	}

	@Override
	protected void onChangeValues(float pSecondsElapsed, IEntity pEntity,
			float pX, float pY) {
		if (timeCount.isDoneReload()) {
			// count starts at -1, so the first jolt is forward: x 100 with pX 3 goes 103, 100,
			// 103.
			count = (count == -1) ? 1 : -1;
			pEntity.setPosition(pEntity.getX() + count * this.pX,
					pEntity.getY() + count * this.pY);
			timeCount.action();
		}
	}

	@Override
	public boolean isFinished() {
		return super.isFinished();
	}

}
