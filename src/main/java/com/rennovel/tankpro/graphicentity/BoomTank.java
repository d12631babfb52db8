/*
 * An AI tank with 2 hp and speed 0.3 that cannot shoot: fire signals are ignored and isCanShoot is
 * false. updateAI therefore skips enemy aiming, and it only turns toward bricks or moves. A hit
 * from collision data owned by a PlayerTank makes it notify observers with TANK_DIE and destruct
 * itself. Its selfDestruct also sets off an explosion of cells around its centre.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.ExplosionCells;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.ui.activity.BaseGameActivity;

public class BoomTank extends AITank{

	public BoomTank(MainGameScene scene, AnimatedSprite currentSprite,
			TKWorld world, Class_Tank classTank) {
		super(scene, currentSprite, world, classTank);
		hp = 2;
		maxHP = 2;
		SPEED = 0.3f;
		MAX_SPEED = 0.3f;
	}
	
	private void boom(){
		setChanged();
		notifyObservers(ParamObervable.TANK_DIE);
		GameCreatorObject.destruct(this);
	}
	
	@Override
	public void receiveSignal(Bullet.Bullet_Type signal) {
	}
	@Override
	protected boolean isCanShoot(){
		return false;
	}
	@Override
	public void selfDestruct(MainGameScene scene, TKWorld world) {
		super.selfDestruct(scene, world);
		// Explosion centred where the tank was, created after the base destruction has run.
		ExplosionCells explosionCells = GameCreatorObject.createExplosionCellsObject(3, 5, getCenterX(), getCenterY());
		explosionCells.explosion();
	}
	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld world, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity) {
		super.hit(userDataHitWith, pScene, world, queueRemoveShape, mBaseGameActivity);
		// Only collisions whose owner is a PlayerTank trigger the explosion; other hits just go
		// through the base handling.
		if (userDataHitWith.getObjOwner() instanceof PlayerTank) {
			boom();
		}
	}
}
