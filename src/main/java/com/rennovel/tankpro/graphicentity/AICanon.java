/*
 * A stationary AI tank that never moves and only fires along its own row or column, using bullets
 * that pass through bricks. Each updateAI call first sends a rotation signal for each other AI
 * tank sharing its position, then walks the enemy-side tanks in list order. The first one
 * getMainTankRelativeDirection reports as lined up makes it turn toward that side, or fire if it
 * already faces it, and the call then ends. No brick targeting or movement follows when no enemy
 * lines up.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;

public class AICanon extends AITank{
	/**
	 * This instance field hides AITank's static AREA_SHOOT, so only methods written in this class
	 * see this per-instance range (default 5, set by setAREA_SHOOT); inherited AITank code still
	 * uses its own 8.
	 */
	protected int AREA_SHOOT = 5; //can ban xa nhat nhin tank
	
	public AICanon(MainGameScene scene, AnimatedSprite currentSprite,
			TKWorld world, Class_Tank classTank) {
		super(scene, currentSprite, world, classTank);
	}
	
	public void setAREA_SHOOT(int aREA_SHOOT) {
		AREA_SHOOT = aREA_SHOOT;
	}
	
	/**
	 * Returns 1 above, 2 below, 3 right, 4 left, or 0 when not lined up. The enemy must sit within
	 * AREA_SHOOT cells on both axes and share a row or column; nothing between them is checked.
	 * Example: this at cell (5,5), target at (5,9): |dy| = 4 <= 5 and same column, 9 > 5, so 2;
	 * target at (5,11) gives |dy| = 6 > 5, so 0. A target in the same cell yields 2.
	 */
	@Override
	public int getMainTankRelativeDirection(Tank tank){
		//1 truc tiep truc chinh
		int direction = 0;
		int pCellX = GameCreatorObject.getCellXByPos(tank.getCenterX());
		int pCellY = GameCreatorObject.getCellXByPos(tank.getCenterY());
		int thisCellX = GameCreatorObject.getCellXByPos(this.getCenterX());
		int thisCellY = GameCreatorObject.getCellXByPos(this.getCenterY());
		// Inclusive bound, unlike the strict < used by AITank.
		if (Math.abs(pCellX - thisCellX) <= AREA_SHOOT && Math.abs(pCellY - thisCellY) <= AREA_SHOOT) {
			if (pCellX == thisCellX) {
				if (pCellY < thisCellY) {//nam tren
					direction = 1;
				}else{//nam duoi
					direction = 2;
				}
				return direction;
			}
			if (pCellY == thisCellY) {
				if (pCellX < thisCellX) {//nam trai
					direction = 4;
				}else{//nam phai
					direction = 3;
				}
				return direction;
			}
		}
		return direction;
	}

	/**
	 * Unlike AITank.updateAI there is no attachment, moving/rotating or SMART/NORMAL check here,
	 * and the target parameter is not read.
	 */
	@Override
	public void updateAI(Tank target) {
		Class_Tank classEnemy = Class_Tank.FRIENDLY;
		if (getClassTank() == Class_Tank.FRIENDLY) {
			classEnemy = Class_Tank.ENEMY;
		}
		
		Iterator<TKBody> iteratorBodyOn = GameCreatorObject.getDynamicBodyOn(getCenterX(), getCenterY()).iterator();
		while (iteratorBodyOn.hasNext()) {
			TKBody iTKBody = iteratorBodyOn.next();
			if (iTKBody.getGraphicEntity() instanceof AITank && iTKBody.getGraphicEntity() != this) {
				receiveSignal(getNextSignal(Direction.values()[GameCreatorObject.getRandom(4.0F)]));
			}
		}
		
		// Iterates a copy of the enemy list; 50 is only the initial capacity.
		List<Tank> listTanks = new ArrayList<Tank>(50);
		listTanks.addAll(GameCreatorObject.getTanks(classEnemy));
		Iterator<Tank> iterator = listTanks.iterator();
		
		while (iterator.hasNext()) {
			Tank iTank = iterator.next();
			switch (getMainTankRelativeDirection(iTank)) {
			case 1:
				// Angles pair as 0 up, 180 down, 90 right, 270 left: turn first, and fire on a
				// later update once already facing.
				if (isNeedRotation(0)) {
					receiveSignal(Direction.UP);
				}else {
					receiveSignal(Bullet.Bullet_Type.DAN);
				}	
				return;
			case 2:
				if (isNeedRotation(180)) {
					receiveSignal(Direction.DOWN);
				}else {
					receiveSignal(Bullet.Bullet_Type.DAN);
				}
				return;
			case 3:
				if (isNeedRotation(90)) {
					receiveSignal(Direction.RIGHT);
				}else {
					receiveSignal(Bullet.Bullet_Type.DAN);
				}
				return;
			case 4:
				if (isNeedRotation(270)) {
					receiveSignal(Direction.LEFT);
				}else {
					receiveSignal(Bullet.Bullet_Type.DAN);
				}
				return;
			default:
				break;
			}
		}
	}
	@Override
	protected void createBulldet(Bullet.Bullet_Type type){
		// Bullets come from addBulletGoThroughBrick instead of the inherited bullet path.
		GameCreatorObject.addBulletGoThroughBrick(this,type);
	}

	@Override
	protected boolean canMove(Direction direction) {
		// Always false, so this tank never changes cell.
		return false;
	}
	
	@Override
	protected void moveAction() {
		
	}
	
	/**
	 * Every brick counts as breakable for any inherited check that consults this hook.
	 */
	@Override
	protected boolean isBrickDestroyAble(Brick brick){
		return true;
	}
}
