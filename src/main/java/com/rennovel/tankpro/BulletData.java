/*
 * Holds one bullet kind's tile index, its two reload times (normal and while sped up) and its
 * damage; only the damage can change after construction.
 */
package com.rennovel.tankpro;

public class BulletData {
	private int tileIndex;
	private int timeReload;
	private int timeReloadWhenSpeed;
	private int damage;

	/**
	 * Note the argument order: damage comes before the reload time while sped up.
	 */
	public BulletData(int tileIndex, int timeReload, int damage, int timeReloadWhenSpeed) {
		this.tileIndex = tileIndex;
		this.timeReload = timeReload;
		this.damage = damage;
		this.timeReloadWhenSpeed = timeReloadWhenSpeed;
	}

	public int getTileIndex() {
		return tileIndex;
	}

	public int getTimeReload() {
		return timeReload;
	}

	public int getDamage() {
		return damage;
	}

	public void divideDamage() {
		// Integer division rounds down, so 5 becomes 2 and 1 becomes 0.
		this.damage = this.damage / 2;
	}

	public void subDamage(int dam) {
		this.damage -= dam;
	}

	public int getTimeReloadWhenSpeed() {
		return this.timeReloadWhenSpeed;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public BulletData clone() {
	  return new BulletData(tileIndex, timeReload, damage, timeReloadWhenSpeed);
	}
}
