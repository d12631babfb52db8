/*
 * Keeps, for one owner, the other CollisionData objects it has collided with; TKWorld adds entries
 * and the owner drains them. markHandledCollision removes an entry at once and also queues it, so
 * removeQueueCollision strips it again if it was re-added in the meantime.
 */
package com.rennovel.collisionworld;

import java.util.ArrayList;

public class CollisionData {
	private ArrayList<CollisionData> collisions = new ArrayList<CollisionData>();
	private ArrayList<CollisionData> queueRemoveCollision = new ArrayList<CollisionData>();
	
	private Object objOwner;

	public CollisionData(Object objOwner) {
		super();
		this.objOwner = objOwner;
	}

	public Object getObjOwner() {
		return objOwner;
	}
	
	/**
	 * Duplicates are found by equals, which this class leaves as identity.
	 */
	public void addCollision(CollisionData data) {
		if (!collisions.contains(data)) {
			collisions.add(data);
		}
	}
	
	public ArrayList<CollisionData> getCollisions() {
		return collisions;
	}
	
	public void removeQueueCollision() {
		collisions.removeAll(queueRemoveCollision);
		queueRemoveCollision.clear();
	}

	public void markHandledCollision(CollisionData collisionDataHitWith) {
		queueRemoveCollision.add(collisionDataHitWith);
		if (collisions.contains(collisionDataHitWith))
			collisions.remove(collisionDataHitWith);
		
	}
	
}
