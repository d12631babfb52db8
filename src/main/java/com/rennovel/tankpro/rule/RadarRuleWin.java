/*
 * Observes one tank and reports a win once that tank has notified with TANK_DIE. The flag never
 * resets, other notifications are ignored, and the match uses identity rather than equals.
 */
package com.rennovel.tankpro.rule;

import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.Observable;
import java.util.Observer;

public class RadarRuleWin implements Rule, Observer {

	private boolean isTankDie = false;
	Tank tank;

	public RadarRuleWin(Tank tank) {
		this.tank = tank;
		this.tank.addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == ParamObervable.TANK_DIE) {
			isTankDie = true;
		}
	}

	@Override
	public boolean isWin(Object firstObj, Object... others) {
		return isTankDie;
	}

}
