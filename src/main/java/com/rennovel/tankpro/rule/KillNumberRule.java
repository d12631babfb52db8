/*
 * Counts down one per oneKill call and reports a win once the count is zero or below.
 */
package com.rennovel.tankpro.rule;

public class KillNumberRule implements Rule {

	private int numberKill;

	public KillNumberRule(int numberKill) {
		this.numberKill = numberKill;
	}

	public void oneKill() {
		numberKill--;
	}

	@Override
	public boolean isWin(Object firstObj, Object... others) {
		return numberKill <= 0;
	}

}
