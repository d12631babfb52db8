/*
 * Collision data attached to a tank or shape: a category bit (one of the power-of-two constants,
 * or the default 1) plus the list of objects it has hit. Handled hits are queued in
 * queueRemoveHitWith and dropped from pHitWith together by removeHandledHitWith, so they can be
 * queued while pHitWith is iterated without changing it mid-loop.
 */
package com.rennovel.utils;

import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;

public class UserData {

	public static short BrickBit = 2;
	public static short BulletBit = 4;
	public static short MainTankBit = 8;
	public short category = 1;
	public Tank tank;
	public IShape shape;
	private ArrayList<UserData> pHitWith = new ArrayList<UserData>();
	private ArrayList<UserData> queueRemoveHitWith = new ArrayList<UserData>(); // Remove
																				// handled
																				// hit

	public UserData(Tank tank) {
		this.tank = tank;
	}

	public UserData(IShape shape) {
		this.shape = shape;
	}

	public Tank getTank() {
		return tank;
	}

	public IShape getShape() {
		return shape;
	}

	public short getCategory() {
		return category;
	}

	public void setCategory(short category) {
		this.category = category;
	}

	public void setHitWith(UserData userData) {
		pHitWith.add(userData);
	}

	public ArrayList<UserData> getpHitWith() {
		return pHitWith;
	}

	public ArrayList<UserData> getQueueRemoveHitWith() {
		return queueRemoveHitWith;
	}

	public void addRemoveHitWith(UserData userData) {
		queueRemoveHitWith.add(userData);
	}

	public void removeHandledHitWith() {
		// removeAll drops every occurrence of each queued entry, and clearing the queue keeps the
		// next round from removing them again.
		pHitWith.removeAll(queueRemoveHitWith);
		queueRemoveHitWith.clear();
	}
};
