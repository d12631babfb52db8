/*
 * An AI tank that picks one signal per update: a direction to turn or move, or a fire command.
 * updateAI works in priority order: skip while detached, moving or rotating; toggle SMART/NORMAL
 * on a timer; nudge away from other AI tanks on the same spot; aim at the first enemy in line with
 * only breakable bricks between; keep aiming at a remembered brick; sometimes pick a nearby
 * breakable brick; otherwise move. Direction codes are shared by the helpers: 1 up, 2 down, 3
 * right, 4 left, 0 none. Subclasses change behaviour through isCanShoot, isBrickDestroyAble,
 * canMove and moveAction.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.entity.sprite.AnimatedSprite;

public class AITank extends Tank {
/**
 * Static, so AITank's own methods always use 8 even when a subclass declares its own AREA_SHOOT.
 * Used as a strict limit (up to 7 cells) in the relative-direction helpers and as an inclusive
 * bound in shootBrick.
 */
protected static final int AREA_SHOOT = 8; //can ban xa nhat nhin tank
	
	//data
	private Direction directionJustShoot = Direction.UP;
	/**
	 * This and directionJustShoot are reset in receiveSignal(Bullet_Type) to 0 and the current
	 * heading each time a fire signal is sent.
	 */
	private int countDirectionJustShoot = 10;
	private ArrayList<Direction> tempDirections = new ArrayList<Direction>();
	
	/**
	 * When non-null, replaces the type of every fire signal this tank sends.
	 */
	private Bullet.Bullet_Type bulletTypeShoot;
	protected enum STATE {
		SMART,NORMAL;
	}
	/**
	 * SMART follows the direction GameCreatorObject.getDirection gives; NORMAL keeps its heading
	 * and turns clockwise when blocked.
	 */
	private STATE state = STATE.SMART;
	
	private Direction prevDirection;
	private boolean isVisible = false;
	private float preX = 0;
	private float preY = 0;
	private long lasTimeUpdatePre = 0;
	/**
	 * Starts offset by a value from getRandom(-10000f, 10000f), so tanks created together reach
	 * their first state switch at different times.
	 */
	private long prevSwitchAI = System.currentTimeMillis() - GameCreatorObject.getRandom(-10000f,10000f);
	/**
	 * SMART lasts longer than 8000 ms before switching; NORMAL longer than 4000 ms.
	 */
	private final long TIME_FOR_SMART = 8000;
	private final long TIME_FOR_NORMAL = 4000;
	/**
	 * Brick the tank keeps aiming at across updates; set by the two scanners and cleared in
	 * updateAI once its hp reaches 0.
	 */
	private Brick brick_wanna_shoot;
	public AITank(MainGameScene scene, AnimatedSprite currentSprite,
			TKWorld world, Class_Tank classTank) {
		super(scene, currentSprite, world, classTank);

		// Gives the tank an initial heading signal, and sets reload_bullet_time to 1000.
		receiveSignal(Direction.UP);
		reload_bullet_time = 1000;
	}
	public void setBulletTypeShoot(Bullet.Bullet_Type bulletTypeShoot) {
		this.bulletTypeShoot = bulletTypeShoot;
	}

	/**
	 * The tank sprite and its health bar are always shown or hidden together.
	 */
	public void setVisible(boolean pVisible) {
		
		isVisible = pVisible;
		if (isVisible) {
			currentSprite.setVisible(true);
			healthSprite.setVisible(true);
		}else{
			currentSprite.setVisible(false);
			healthSprite.setVisible(false);
		}
	}
	
	@Override
	public void receiveSignal(Bullet.Bullet_Type signal){
		// A tank fires the bullet type its start point gave it, when it was given one.
		super.receiveSignal(bulletTypeShoot == null ? signal : bulletTypeShoot);
		// Reset after super.receiveSignal, so they record the heading at the moment of firing.
		countDirectionJustShoot = 0;
		directionJustShoot = currentDirection;
	}
	
	/**
	 * Compares elapsed time against prevSwitchAI. Example: SMART with prevSwitchAI = t: at t +
	 * 8001 it becomes NORMAL and the stamp becomes t + 8001; more than 4000 ms later it returns to
	 * SMART. moveAction can also force NORMAL early.
	 */
	private void switchAI(){
		if (state == STATE.NORMAL) {
			if (System.currentTimeMillis() - prevSwitchAI > TIME_FOR_NORMAL) {
				state = STATE.SMART;
				prevSwitchAI = System.currentTimeMillis();
			}
			return;
		}
		if (System.currentTimeMillis() - prevSwitchAI > TIME_FOR_SMART) {
			state = STATE.NORMAL;
			prevSwitchAI = System.currentTimeMillis();
			
		}
	}
	/**
	 * Same codes as getMainTankRelativeDirection but requires only a shared row or column within
	 * fewer than AREA_SHOOT cells; obstacles in between are not checked. A brick in the tank's own
	 * cell yields 2.
	 */
	private int getBrickRelativeDirection(Brick brick){
		int direction = 0;
		int pCellX = GameCreatorObject.getCellXByPos(brick.getCenterX());
		int pCellY = GameCreatorObject.getCellXByPos(brick.getCenterY());
		int thisCellX = GameCreatorObject.getCellXByPos(this.getCenterX());
		int thisCellY = GameCreatorObject.getCellXByPos(this.getCenterY());
		if (pCellX == thisCellX && Math.abs(pCellY - thisCellY) < AREA_SHOOT) {//cung x
			if (pCellY < thisCellY) {//nam tren
				direction = 1;
			}else{//nam duoi
				direction = 2;
			}
			return direction;
		}
		if (pCellY == thisCellY && Math.abs(pCellX - thisCellX) < AREA_SHOOT) {//cung y
			if (pCellX < thisCellX) {//nam trai
				direction = 4;
			}else{//nam phai
				direction = 3;
			}
			return direction;
		}
		return direction;
	}
	/**
	 * Hook gating enemy and remembered-brick aiming in updateAI.
	 */
	protected boolean isCanShoot(){
		return true;
	}
	protected boolean isBrickDestroyAble(Brick brick){
		return !brick.isUndestroyableByBullet();
	}
	/**
	 * Proceeds only when getRandom(40.0F) exceeds 36; otherwise returns 0. It then scans right,
	 * left, up, then down from the tank's own cell out to AREA_SHOOT cells inclusive. In each
	 * direction the first brick decides: a breakable one is stored in brick_wanna_shoot and its
	 * code returned, an unbreakable one ends that direction. Non-brick bodies do not stop a scan.
	 * This uses isUndestroyableByBullet directly, so overriding isBrickDestroyAble does not change
	 * it.
	 */
	protected int shootBrick(){
		int direction = 0;
		float randomNumber = GameCreatorObject.getRandom(40.0F);
		if (randomNumber > 36) {
			direction = 0;
		}else{
			return direction;
		}
		
		int thisCellX = GameCreatorObject.getCellXByPos(this.getCenterX());
		int thisCellY = GameCreatorObject.getCellXByPos(this.getCenterY());
		
		Brick brick = null;
		int up, down, right, left;
		up = thisCellY - AREA_SHOOT;
		down = thisCellY + AREA_SHOOT;
		left = thisCellX - AREA_SHOOT;
		right = thisCellX + AREA_SHOOT;
		TKBody iTkBody = null;
		for (int i = thisCellX; i <= right; i++) {
			iTkBody = GameCreatorObject.getStaticBody(i, thisCellY);
			if (iTkBody != null) {
				if (iTkBody.getGraphicEntity() instanceof Brick) {
					brick = (Brick) iTkBody.getGraphicEntity();
					if (!brick.isUndestroyableByBullet()) {
						brick_wanna_shoot = brick;
						return 3;
					}
					break;
				}
			}
		}
		for (int i = thisCellX; i >= left; i--) {
			iTkBody = GameCreatorObject.getStaticBody(i, thisCellY);
			if (iTkBody != null) {
				if (iTkBody.getGraphicEntity() instanceof Brick) {
					brick = (Brick) iTkBody.getGraphicEntity();
					if (!brick.isUndestroyableByBullet()) {
						brick_wanna_shoot = brick;
						return 4;
					}
					break;
				}
			}
		}
		for (int i = thisCellY; i >= up; i--) {
			iTkBody = GameCreatorObject.getStaticBody(thisCellX, i);
			if (iTkBody != null) {
				if (iTkBody.getGraphicEntity() instanceof Brick) {
					brick = (Brick) iTkBody.getGraphicEntity();
					if (!brick.isUndestroyableByBullet()) {//phi brick bien
						brick_wanna_shoot = brick;
						return 1;
					}
					break;
				}
			}
		}
		for (int i = thisCellY; i <= down; i++) {
			iTkBody = GameCreatorObject.getStaticBody(thisCellX, i);
			if (iTkBody != null) {
				if (iTkBody.getGraphicEntity() instanceof Brick) {
					brick = (Brick) iTkBody.getGraphicEntity();
					if (!brick.isUndestroyableByBullet()) {
						brick_wanna_shoot = brick;
						return 2;
					}
					break;
				}
			}
		}
		return direction;
	}
	/**
	 * For a target sharing a row or column within fewer than AREA_SHOOT cells, walks from this
	 * tank's cell toward the target, excluding the target's cell. It remembers the first brick met
	 * and returns 0 at the first brick isBrickDestroyAble rejects. On success the field
	 * brick_wanna_shoot takes the first brick, or null if the line is clear. Example: this (3,10),
	 * target (3,6): cells 10, 9, 8, 7 are checked; a breakable brick at (3,8) gives 1 and stores
	 * it, while an unbreakable one gives 0 and leaves the field unchanged.
	 */
	public int getMainTankRelativeDirection(Tank tank){
		//1 truc tiep truc chinh
		int direction = 0;
		//kiem tra ve mat x
		int pCellX = GameCreatorObject.getCellXByPos(tank.getCenterX());
		int pCellY = GameCreatorObject.getCellXByPos(tank.getCenterY());
		int thisCellX = GameCreatorObject.getCellXByPos(this.getCenterX());
		int thisCellY = GameCreatorObject.getCellXByPos(this.getCenterY());
		if (pCellX == thisCellX && Math.abs(pCellY - thisCellY) < AREA_SHOOT) {
			if (pCellY < thisCellY) {//nam tren
				// Local variable hiding the field; only copied to the field when the line is
				// shootable.
				Brick brick_wanna_shoot = null;
				Brick iBrick = null;
				boolean isCanShootAll = true;
				TKBody iTkBody;
				TKGraphicEntity iGraphicEntity;
				for (int i = thisCellY; i > pCellY; i--) {//xet xem co bi xe gach block k
					iTkBody = GameCreatorObject.getStaticBody(pCellX, i);
					if (iTkBody != null) {
						iGraphicEntity = iTkBody.getGraphicEntity();
						if (iGraphicEntity instanceof Brick) {
							iBrick = (Brick) iGraphicEntity;
							if (brick_wanna_shoot == null) {
								brick_wanna_shoot = iBrick;
							}
							if (!isBrickDestroyAble(iBrick)) {
								isCanShootAll = false;
								break;
							}
						}
					}
				}
				if (isCanShootAll) {//truc chinh
					direction = 1;
				}else{
					return direction;
				}
				this.brick_wanna_shoot = brick_wanna_shoot;
				return direction;
			}else{//nam duoi
				Brick brick_wanna_shoot = null;
				Brick iBrick = null;
				boolean isCanShootAll = true;
				TKBody iTkBody;
				TKGraphicEntity iGraphicEntity;
				for (int i = thisCellY; i < pCellY; i++) {//xet xem co bi xe gach block k
					iTkBody = GameCreatorObject.getStaticBody(pCellX, i);
					if (iTkBody != null) {
						iGraphicEntity = iTkBody.getGraphicEntity();
						if (iGraphicEntity instanceof Brick) {
							iBrick = (Brick) iGraphicEntity;
							if (brick_wanna_shoot == null) {
								brick_wanna_shoot = iBrick;
							}
							if (!isBrickDestroyAble(iBrick)) {
								isCanShootAll = false;
								break;
							}
						}
					}
				}
				if (isCanShootAll) {//truc chinh
					direction = 2;
				}else{
					return direction;
				}
				this.brick_wanna_shoot = brick_wanna_shoot;
				return direction;
			}
		}
		// Reached only when the column test above failed; the row case mirrors it.
		if (pCellY == thisCellY && Math.abs(pCellX - thisCellX) < AREA_SHOOT) {//same pos y
			if (pCellX < thisCellX) {//nam trai
				boolean isCanShootAll = true;
				TKBody iTkBody;
				TKGraphicEntity iGraphicEntity;
				Brick iBrick = null;
				Brick brick_wanna_shoot = null;
				for (int i = thisCellX; i > pCellX; i--) {//xet xem co bi xe gach block k
					iTkBody = GameCreatorObject.getStaticBody(i, pCellY);
					if (iTkBody != null) {
						iGraphicEntity = iTkBody.getGraphicEntity();
						if (iGraphicEntity instanceof Brick) {
							iBrick = (Brick) iGraphicEntity;
							if (brick_wanna_shoot == null) {
								brick_wanna_shoot = iBrick;
							}
							if (!isBrickDestroyAble(iBrick)) {
								isCanShootAll = false;
								break;
							}
						}
					}
				}
				if (isCanShootAll) {//truc chinh
					direction = 4;
				}else{
					return direction;
				}
				this.brick_wanna_shoot = brick_wanna_shoot;
				return direction;
			}else{//nam phai
				boolean isCanShootAll = true;
				TKBody iTkBody;
				TKGraphicEntity iGraphicEntity;
				Brick iBrick = null;
				Brick brick_wanna_shoot = null;
				for (int i = thisCellX; i < pCellX; i++) {//xet xem co bi xe gach block k
					iTkBody = GameCreatorObject.getStaticBody(i, pCellY);
					if (iTkBody != null) {
						iGraphicEntity = iTkBody.getGraphicEntity();
						if (iGraphicEntity instanceof Brick) {
							iBrick = (Brick) iGraphicEntity;
							if (brick_wanna_shoot == null) {
								brick_wanna_shoot = iBrick;
							}
							if (!isBrickDestroyAble(iBrick)) {
								isCanShootAll = false;
								break;
							}
						}
					}
				}
				if (isCanShootAll) {//truc chinh
					direction = 3;
				}else{
					return direction;
				}
				this.brick_wanna_shoot = brick_wanna_shoot;
				return direction;
			}
		}
		return direction;
	}
	/**
	 * Rotates a heading a quarter turn clockwise: UP to RIGHT, RIGHT to DOWN, DOWN to LEFT, LEFT
	 * to UP.
	 */
	public Direction getNextSignal(Direction direction){
		Direction nextDirection;
		switch (direction) {
		case UP:
			nextDirection = Direction.RIGHT;
			break;
		case DOWN:
			nextDirection = Direction.LEFT;
			break;
		case LEFT:
			nextDirection = Direction.UP;
			break;
		case RIGHT:
			nextDirection = Direction.DOWN;
			break;
		default:
			nextDirection = Direction.LEFT;
			break;
		}
		return nextDirection;
	}
	/**
	 * The parameter is not read; enemies come from GameCreatorObject.getTanks for the opposite
	 * side.
	 */
	public void updateAI(Tank aiTank){
		if (!this.currentSprite.hasParent()) {
			return;
		}
		// Waits for the current move or turn to finish before issuing another signal.
		if (this.isMoving()|| this.isRotate()) {
			return;
		}
		switchAI();//chuyen trang thai
		Class_Tank classEnemy = Class_Tank.FRIENDLY;
		if (getClassTank() == Class_Tank.FRIENDLY) {
			classEnemy = Class_Tank.ENEMY;
		}
		
		// Sends one random clockwise-shifted direction per other AI tank on this spot, then
		// continues with the normal decision in the same call.
		Iterator<TKBody> iteratorBodyOn = GameCreatorObject.getDynamicBodyOn(getCenterX(), getCenterY()).iterator();
		while (iteratorBodyOn.hasNext()) {
			TKBody iTKBody = iteratorBodyOn.next();
			if (iTKBody.getGraphicEntity() instanceof AITank && iTKBody.getGraphicEntity() != this) {
				receiveSignal(getNextSignal(Direction.values()[GameCreatorObject.getRandom(4.0F)]));
			}
		}
		
		// When shooting is allowed, enemies are tried in list order and the first lined-up one
		// ends the call.
		if (isCanShoot()) {
			Iterator<Tank> iterator = GameCreatorObject.getTanks(classEnemy).iterator();
			
			while (iterator.hasNext()) {
				Tank iTank = iterator.next();
				switch (getMainTankRelativeDirection(iTank)) {
				case 1:
					// Angles pair as 0 up, 180 down, 90 right, 270 left: turn when not facing that
					// way, fire otherwise.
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
			
			if (brick_wanna_shoot != null) {
				//kiem tra xem brick object co con k
				if (brick_wanna_shoot.getHp() <= 0) {
					brick_wanna_shoot = null;
					return;
				}
				// If the remembered brick no longer lines up (code 0), control falls through to
				// shootBrick.
				switch (getBrickRelativeDirection(brick_wanna_shoot)) {
				case 1:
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
		
		// Also reached when isCanShoot is false, so brick targeting still runs then.
		switch (shootBrick()) {
		case 1:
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
			// Movement happens only when no brick was selected.
			moveAction();
			break;
		}
	}
	protected void moveAction(){
		if (state == STATE.NORMAL) {	
			// Blocked in NORMAL: turn clockwise instead of moving.
			if (!canMove(currentDirection)) {
				receiveSignal(getNextSignal(currentDirection));
				return;
			}
			receiveSignal(currentDirection);
			return;
		}else{
			// Blocked in SMART: drop to NORMAL and restamp prevSwitchAI, so NORMAL lasts its full
			// time before SMART returns.
			if (!canMove(GameCreatorObject.getDirection(getCenterX(), getCenterY()))) {
				state = STATE.NORMAL;
				prevSwitchAI = System.currentTimeMillis();
				receiveSignal(getNextSignal(currentDirection));
				return;
			}
			receiveSignal(GameCreatorObject.getDirection(getCenterX(), getCenterY()));
			return;
		}
	}
}
