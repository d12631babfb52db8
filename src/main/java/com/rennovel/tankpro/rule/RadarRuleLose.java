/*
 * Observes one tank and reports a loss once that tank has notified with TANK_DIE. The flag never
 * resets, other notifications are ignored, and the match uses identity rather than equals.
 */
package com.rennovel.tankpro.rule;

import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.Observable;
import java.util.Observer;

public class RadarRuleLose implements RuleLose, Observer {
	private boolean isTankDie = false;
	Tank tank;

	public RadarRuleLose(Tank tank) {
		this.tank = tank;
		this.tank.addObserver(this);
	}

	@Override
	public boolean isLose(Object firstObj, Object... others) {
		return isTankDie;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == ParamObervable.TANK_DIE) {
			isTankDie = true;
		}
	}
}
