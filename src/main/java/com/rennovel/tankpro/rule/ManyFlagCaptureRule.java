/*
 * Each decrease lowers the count, and isWin is true at zero or less, which includes a rule built
 * with 0.
 */
package com.rennovel.tankpro.rule;

public class ManyFlagCaptureRule implements Rule {
	private int count;

	public ManyFlagCaptureRule(int count) {
		this.count = count;
	}

	public void decrease() {
		count--;
	}

	@Override
	public boolean isWin(Object firstObj, Object... others) {
		return count <= 0;
	}
}
