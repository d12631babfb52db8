/*
 * A lose condition, checked with the same argument shape as Rule's win check.
 */
package com.rennovel.tankpro.rule;

public interface RuleLose {
	public boolean isLose(Object firstObj, Object... others);
}
