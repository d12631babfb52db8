/*
 * Collision box that follows a TKGraphicEntity at a fixed offset and remembers which bodies it
 * touched during the previous update. The world calls collide for each overlap and afterwards
 * calls updateContact. As a result, collide returns false only on the first update in which a
 * contact appears, which lets the world report each new contact once.
 */
package com.rennovel.collisionworld;

import java.util.ArrayList;
import java.util.List;

public class TKBody {
	/**
	 * Body types that TKWorld's addBody and destroy use to choose the store a body lives in.
	 */
	public static final int 	STATIC_BODY 	= 0;
	public static final int 	DYNAMIC_BODY 	= 1;
	public static final int 	STATIC_CAN_OVER 	= 2;
	public static final int 	DYNAMIC_CAN_OVER 	= 3;
	public static final int 	WORLD_BORDER 	= 4;
	
	private List<TKBody> currentContact = new ArrayList<TKBody>();
	private List<TKBody> queueContact = new ArrayList<TKBody>();
	
	private float x;
	private float y;
	private float width;
	private float height;
	private TKGraphicEntity 	graphicEntity;
	private CollisionData 	data;
	private int 			bodyType;
	
	private float deltaX;
	private float deltaY;
	
	public TKBody(float x, float y, float width, float height, TKGraphicEntity graphicEntity, int bodyType) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.graphicEntity = graphicEntity;
		this.data = new CollisionData(graphicEntity);
		this.bodyType = bodyType;
		
		// Offset kept by updatePosition: a body at x 4 over an entity at x 0 gives deltaX 4, so
		// the body stays 4 to the right of the entity.
		deltaX = x - graphicEntity.getX();
		deltaY = y - graphicEntity.getY();
	}

	public int getBodyType() {
		return bodyType;
	}
	
	public TKGraphicEntity getGraphicEntity() {
		return graphicEntity;
	}
	public void setGraphicEntity(TKGraphicEntity graphicEntity) {
		this.graphicEntity = graphicEntity;
	}
	public CollisionData getData() {
		return data;
	}
	public void setData(CollisionData data) {
		this.data = data;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public float getWidth() {
		return width;
	}
	public float getHeight() {
		return height;
	}
	
	// Cập nhật vị trí của body theo vị trí của đối tượng
	public void updatePosition() {
		x = graphicEntity.getX() + deltaX;
		y = graphicEntity.getY() + deltaY;
	}
	
	/**
	 * Contacts queued during this update become the set that collide checks during the next
	 * update.
	 */
	public void updateContact() {
		currentContact.clear();
		currentContact.addAll(queueContact);
		queueContact.clear();
	}
	
	public boolean collide(TKBody bodyCollide) {
		queueContact.add(bodyCollide);

		if (currentContact.contains(bodyCollide)) return true;

		return false;
	}
	
}
