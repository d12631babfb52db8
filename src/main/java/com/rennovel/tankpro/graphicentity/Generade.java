/*
 * An animated sprite with a collision body set up by WrapperAnimatedSprite. Its collision handler
 * is empty, so collisions reported to it change nothing.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.baseclass.WrapperAnimatedSprite;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Generade extends WrapperAnimatedSprite {
	
	public Generade(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, TKWorld world) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, world);
	}

	/**
	 * Unlike Bullet and FlagCount, it does not call markHandledCollision on its body.
	 */
	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene, TKWorld world,
			ArrayList<IShape> queueRemoveShape, BaseGameActivity mBaseGameActivity) {
	}

}
