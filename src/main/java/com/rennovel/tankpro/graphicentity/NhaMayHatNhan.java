/*
 * A static structure that reacts only to bullets and rockets. On such a hit it triggers an
 * explosion through GameCreatorObject and destructs itself. Every other collision is just marked
 * handled.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.ExplosionCells;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class NhaMayHatNhan extends Sprite implements TKGraphicEntity, HitAble{

	/**
	 * Runs after super(), so the static body covers the sprite's full bounds at its constructed
	 * position.
	 */
	public TKBody body = new TKBody(getX(), getY(), getWidth(), getHeight(), this, TKBody.STATIC_BODY);
	public NhaMayHatNhan(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, TKWorld world) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		world.addBody(body);
	}
	/**
	 * Removes the body from the world and the sprite from its parent.
	 */
	public void selfDestruct(MainGameScene currentScene, TKWorld world){
		world.destroy(body);
		GameCreatorObject.remove(this.getParent(), this);
	}
	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene, TKWorld world,
			ArrayList<IShape> queueRemoveShape, BaseGameActivity mBaseGameActivity) {
		// Marks every collision handled, whatever the other object is.
		body.getData().markHandledCollision(userDataHitWith);
		
		if (userDataHitWith.getObjOwner() instanceof Bullet || userDataHitWith.getObjOwner() instanceof Rocket) {
			// Spawns an explosion of damage 10 over area 6 at the plant's corner before removing it.
			ExplosionCells e = GameCreatorObject.createExplosionCellsObject(10, 6, getX(), getY()); 
			e.explosion();
			// Removal here goes through GameCreatorObject.destruct rather than this class's
			// selfDestruct.
			GameCreatorObject.destruct(this);
		}
		
	}
	
}
