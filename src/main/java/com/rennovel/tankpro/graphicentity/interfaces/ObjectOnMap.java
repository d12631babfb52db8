/*
 * Declares a single callback that hands an object an int amount of damage.
 */
package com.rennovel.tankpro.graphicentity.interfaces;

public interface ObjectOnMap {
	void hitDamage(int hitPoint);
}
