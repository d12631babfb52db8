/*
 * Enum with exactly one constant, SIGNAL, usable as a marker value.
 */
package com.rennovel.tankpro;

public enum StopSignal {
	SIGNAL;
}
