/*
 * Declares one callback through which a hit object receives the collision data together with the
 * scene, the world, a list of shapes and the activity.
 */
package com.rennovel.tankpro.graphicentity.interfaces;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.MainGameScene;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.ui.activity.BaseGameActivity;

public interface HitAble {
	public void hit(CollisionData data, MainGameScene mainScene, TKWorld world,
			ArrayList<IShape> shapes, BaseGameActivity mBaseActivity);
}
