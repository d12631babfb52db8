/*
 * Callback for the d-pad controls, receiving the held direction once per frame.
 */
package com.rennovel.control;

public interface AnalogListener {
	public void onControlChange(AnalogDirection direction);
	}
