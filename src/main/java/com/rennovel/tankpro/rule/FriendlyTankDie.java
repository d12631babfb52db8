/*
 * Observes each registered friendly tank and reports a loss once none remain. Any notification
 * from a tracked tank removes it, whatever data it carries, and a loss is reported at once if no
 * tank was ever added.
 */
package com.rennovel.tankpro.rule;

import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FriendlyTankDie implements RuleLose, Observer {
	private ArrayList<Tank> tanks = new ArrayList<>();

	@SuppressWarnings("deprecation")
	public void addFriendlyTank(Tank tank) {
		tanks.add(tank);
		tank.addObserver(this);
	}

	@Override
	public boolean isLose(Object firstObj, Object... others) {
		return tanks.isEmpty();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof Tank) {
			if(tanks.contains(observable)){
				tanks.remove(observable);
			}
		}
	}

}
