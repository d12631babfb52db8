/*
 * A win condition, where each implementer decides how it reads firstObj and others.
 */
package com.rennovel.tankpro.rule;

public interface Rule {
	public boolean isWin(Object firstObj, Object... others);
}
