/*
 * A bullet that bricks neither stop nor weaken: only the brick overload is replaced, so border,
 * bullet, tank and rocket collisions still follow Bullet's rules, and tempDamage stays at its
 * sentinel.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class BulletGoThroughBrick extends Bullet{

	public BulletGoThroughBrick(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Tank pTank, BaseGameActivity mBaseGameActivity,
			MainGameScene pScene, TKWorld pWorld, Bullet_Type type) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pTank, mBaseGameActivity, pScene, pWorld, type);
		
	}
	
	
	/**
	 * Left empty: it stores no leftover damage and never destructs, even for bricks marked
	 * undestroyable by bullets.
	 */
	@Override
	public void hit(Brick b) {
		
	}

}
