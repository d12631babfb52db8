/*
 * isWin always returns false, so this rule never reports a win on its own.
 */
package com.rennovel.tankpro.rule;

public class KillAllRule implements Rule {

	@Override
	public boolean isWin(Object firstObj, Object... others) {
		return false;
	}
}
