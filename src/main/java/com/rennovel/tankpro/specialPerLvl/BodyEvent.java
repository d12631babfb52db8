/*
 * Abstract trigger area. The constructor adds an inset static body of kind STATIC_CAN_OVER to the
 * given TKWorld. Each hit marks that collision handled on the body's data, then passes the
 * hitter's owner to the subclass's event. The getters report the full rectangle passed in, not the
 * inset body, and destroyBody removes the body from the world it was added to.
 */
package com.rennovel.tankpro.specialPerLvl;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class BodyEvent implements TKGraphicEntity, HitAble {
	private float width, height, x, y;

	private TKWorld pWorld;
	final TKBody body;

	public BodyEvent(float x, float y, float width, float height, TKWorld pWorld) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.pWorld = pWorld;
		// The collision body is inset 5 units on every side, so a 40x40 event gets a 30x30 body at
		// (x+5, y+5).
		body = new TKBody(x + 5, 5 + y, width - 10, height - 10, this, TKBody.STATIC_CAN_OVER);
		pWorld.addBody(body);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void destroyBody() {
		pWorld.destroy(body);
	}

	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld world, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity) {
		// The collision is marked before event runs, for any hitter, so subclasses need no marking
		// of their own.
		body.getData().markHandledCollision(userDataHitWith);
		event(userDataHitWith.getObjOwner());

	}

	public abstract void event(Object o);
}
