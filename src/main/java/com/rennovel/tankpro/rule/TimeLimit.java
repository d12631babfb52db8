/*
 * Reports a loss once more than timeLimit milliseconds have passed since construction, so the
 * clock starts when the rule is built.
 */
package com.rennovel.tankpro.rule;

public class TimeLimit implements RuleLose {
	private long timeLimit;
	private long startTime;

	public TimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
		startTime = System.currentTimeMillis();
	}

	@Override
	public boolean isLose(Object firstObj, Object... others) {
		return System.currentTimeMillis() - startTime > timeLimit;
	}

}
