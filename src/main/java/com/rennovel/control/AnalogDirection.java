/*
 * Four joystick directions plus Release, each carrying the rotation in degrees the analog base is
 * turned to.
 */
package com.rennovel.control;

public enum AnalogDirection {
	Up(0), Down(180), Left(270), Right(90), Release(0);
	
	int rotation;

	private AnalogDirection(int rotation) {
		this.rotation = rotation; 
	}
	
	public int getRotation() {
		return rotation;
	}
}
