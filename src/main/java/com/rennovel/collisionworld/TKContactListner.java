/*
 * Callback contract that receives both bodies when a contact between them begins.
 */
package com.rennovel.collisionworld;

public interface TKContactListner {
	public void beginContact(TKBody bodyA, TKBody bodyB);
}
