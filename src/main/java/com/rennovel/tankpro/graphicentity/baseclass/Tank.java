package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.ItemOnMap;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.VetBanhXe;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;
import com.rennovel.tankpro.graphicentity.interfaces.ObjectOnMap;

import java.util.ArrayList;
import java.util.Observable;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * A tank on the grid: it turns through the frames of its sheet, moves one cell per signal, fires
 * after its reload time and tells its observers when it dies.
 */
public abstract class Tank extends Observable implements TKGraphicEntity, HitAble, ObjectOnMap {
	public enum Tank_Type {
		LIGHT, NORMAL, BOOM, SIEGE, BOSS
	}

	public enum Class_Tank {
		FRIENDLY, ENEMY
	}

	/** Frames in a tank sheet; frame f faces (f - 8) * 22.5 degrees clockwise from up. */
	private static final int FRAMES = 16;
	/**
	 * Seconds per frame step while turning.
	 */
	private static final float TURN_FRAME_TIME = 0.025f;
	/** Seconds to cross one cell at SPEED 1. */
	private static final float CELL_TIME = 0.25f;
	/**
	 * Hp taken by a mine of the other class.
	 */
	private static final int MINE_DAMAGE = 5;

	protected AnimatedSprite currentSprite;
	protected AnimatedSprite healthSprite;
	protected Sprite ring;
	public float startPosX;
	public float startPosY;
	protected int hp = 5;
	protected int maxHP = 5;
	protected long reload_bullet_time = 1000;
	/** Cells per CELL_TIME seconds; a boost raises it to MAX_SPEED. */
	protected float SPEED = 1f;
	protected float MAX_SPEED = 2f;
	protected Direction currentDirection = Direction.UP;
	protected boolean isDestruct = false;

	private TKWorld world;
	private TKBody body;
	private Class_Tank classTank;
	/**
	 * -1 until setId is called.
	 */
	private int id = -1;
	private boolean isMoving = false;
	private boolean isRotate = false;
	private boolean isBoostingSpeed = false;
	private long lastShootTime = 0;
	/** Direction of the last move, which picks the corner tread mark after a turn. */
	private Direction lastMoveDirection;

	public Tank(MainGameScene scene, AnimatedSprite currentSprite, TKWorld world, Class_Tank classTank) {
		this.currentSprite = currentSprite;
		this.world = world;
		this.classTank = classTank;
		startPosX = currentSprite.getX();
		startPosY = currentSprite.getY();
		// The body's box is the sprite's box at construction.
		body = new TKBody(getX(), getY(), getWidth(), getHeight(), this, TKBody.DYNAMIC_BODY);
		world.addBody(body);
		healthSprite = GameCreatorObject.addHealthBar(classTank, this);
		ring = GameCreatorObject.createRing(classTank);
		currentSprite.attachChild(ring);
		addObserver(scene);
	}

	/**
	 * Turns toward the direction when the tank faces elsewhere, else moves one cell that way if it
	 * can. Signals are ignored while turning or moving.
	 */
	public synchronized void receiveSignal(Direction direction) {
		// Signals that arrive mid-turn or mid-move are dropped, not queued.
		if (isRotate || isMoving || direction == Direction.STOP) return;
		// Recorded before the turn ends, so getCurrentDirection already reports the new direction.
		currentDirection = direction;
		int frame = getFrame(direction);
		// A signal that needs a turn only turns; a second signal the same way is needed to move.
		if (currentSprite.getCurrentTileIndex() != frame) {
			rotate(frame);
		} else if (canMove(direction)) {
			move(direction);
		}
	}

	public void receiveSignal(Bullet.Bullet_Type type) {
		// No shot while turning or after death. reload_bullet_time is milliseconds of wall-clock
		// time, not scene time.
		if (!isDestruct && !isRotate && System.currentTimeMillis() - lastShootTime > reload_bullet_time) {
			lastShootTime = System.currentTimeMillis();
			createBulldet(type);
		}
	}

	protected void createBulldet(Bullet.Bullet_Type type) {
		GameCreatorObject.addBullet(this, type);
	}

	protected boolean canMove(Direction direction) {
		return !world.isOutOfArea(getX(), getY(), direction)
				&& !world.isBodyOnThe(getX(), getY(), direction, body);
	}

	/**
	 * By the frame rule, 12 faces 90 degrees (right), 0 faces 180 (down), 4 faces -90 (left) and 8
	 * faces up. STOP also maps to 8.
	 */
	private static int getFrame(Direction direction) {
		switch (direction) {
		case RIGHT:
			return 12;
		case DOWN:
			return 0;
		case LEFT:
			return 4;
		default:
			return 8;
		}
	}

	/**
	 * Steps one frame every TURN_FRAME_TIME seconds the shorter way round, so a quarter turn takes
	 * 0.1 s and a half turn 0.2 s.
	 */
	private void rotate(final int targetFrame) {
		isRotate = true;
		// Forward distance in frames. Up to half the circle steps forward, otherwise back. From 8
		// to 12 is 4, so forward; from 8 to 4 is 12, so back.
		final int step = (targetFrame - currentSprite.getCurrentTileIndex() + FRAMES) % FRAMES <= FRAMES / 2 ? 1 : -1;
		currentSprite.registerUpdateHandler(new TimerHandler(TURN_FRAME_TIME, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (currentSprite.getCurrentTileIndex() != targetFrame)
					currentSprite.setCurrentTileIndex((currentSprite.getCurrentTileIndex() + step + FRAMES) % FRAMES);
				if (currentSprite.getCurrentTileIndex() == targetFrame) {
					currentSprite.unregisterUpdateHandler(pTimerHandler);
					isRotate = false;
				}
			}
		}));
	}

	private void move(Direction direction) {
		// Set first so signals during the slide are dropped. It clears only when the modifier
		// finishes.
		isMoving = true;
		// Picked before lastMoveDirection changes, because the choice compares the new direction
		// with the old one.
		GameCreatorObject.addVetBanhXe(this, getVetBanhXeType(direction));
		lastMoveDirection = direction;
		float toX = getX();
		float toY = getY();
		switch (direction) {
		case LEFT:
			toX -= world.getCellWidth();
			break;
		case RIGHT:
			toX += world.getCellWidth();
			break;
		case UP:
			toY -= world.getCellHeight();
			break;
		// Covers DOWN; receiveSignal never passes STOP.
		default:
			toY += world.getCellHeight();
			break;
		}
		// Duration shrinks with speed: at SPEED 2 a cell takes 0.125 s.
		currentSprite.registerEntityModifier(new MoveModifier(CELL_TIME / SPEED, getX(), toX, getY(), toY,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						isMoving = false;
					}
				}));
	}

	/**
	 * A move that follows a quarter turn marks a corner joining the side the tank came in by with
	 * the side it leaves by, e.g. moving up then right joins the bottom and right sides
	 * (RIGHT_DOWN).
	 */
	private VetBanhXe.VetBanhXe_Type getVetBanhXeType(Direction direction) {
		boolean isHorizontal = direction == Direction.LEFT || direction == Direction.RIGHT;
		boolean wasHorizontal = lastMoveDirection == Direction.LEFT || lastMoveDirection == Direction.RIGHT;
		if (lastMoveDirection == null || isHorizontal == wasHorizontal)
			return isHorizontal ? VetBanhXe.VetBanhXe_Type.HORIZONTAL : VetBanhXe.VetBanhXe_Type.VERTICAL;
		// The corner touches the top when the tank came in from the top (moving down) or leaves
		// upward. It touches the right when it leaves rightward or came in from the right.
		boolean top = lastMoveDirection == Direction.DOWN || direction == Direction.UP;
		boolean right = direction == Direction.RIGHT || lastMoveDirection == Direction.LEFT;
		if (top)
			return right ? VetBanhXe.VetBanhXe_Type.UP_RIGHT : VetBanhXe.VetBanhXe_Type.LEFT_UP;
		return right ? VetBanhXe.VetBanhXe_Type.RIGHT_DOWN : VetBanhXe.VetBanhXe_Type.DOWN_LEFT;
	}

	public boolean isMoving() {
		return isMoving;
	}

	public boolean isRotate() {
		return isRotate;
	}

	/**
	 * The angle is clockwise from up: 0 up, 90 right, 180 down, 270 left.
	 */
	public boolean isNeedRotation(float angle) {
		// 90 gives round(4) + 8 = 12 (right); 180 gives 16 % 16 = 0 (down).
		return currentSprite.getCurrentTileIndex() != (Math.round(angle / 22.5f) + 8) % FRAMES;
	}

	public Direction getCurrentDirection() {
		return currentDirection;
	}

	/**
	 * Runs at MAX_SPEED for the given seconds of scene time, then back to the speed it had.
	 */
	public void boostSpeed(float seconds) {
		// The speed before the boost is what the timer restores.
		final float normalSpeed = SPEED;
		SPEED = MAX_SPEED;
		isBoostingSpeed = true;
		// A one-shot timer on the sprite's updates, so the seconds pass only while the sprite is
		// updated.
		currentSprite.registerUpdateHandler(new TimerHandler(seconds, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				currentSprite.unregisterUpdateHandler(pTimerHandler);
				SPEED = normalSpeed;
				isBoostingSpeed = false;
			}
		}));
	}

	public boolean isBoostingSpeed() {
		return isBoostingSpeed;
	}

	@Override
	public void hit(CollisionData data, MainGameScene mainScene, TKWorld world,
			ArrayList<IShape> shapes, BaseGameActivity mBaseActivity) {
		body.getData().markHandledCollision(data);
		Object owner = data.getObjOwner();
		if (owner instanceof Bullet) {
			Bullet bullet = (Bullet) owner;
			// Only bullets from the other class hurt; friendly fire does nothing.
			if (bullet.getpTank().getClassTank() != classTank)
				changeHP(-bullet.getDamage());
		} else if (owner instanceof Mine) {
			if (((Mine) owner).getClassTank() != classTank)
				changeHP(-MINE_DAMAGE);
		} else if (owner instanceof ItemOnMap) {
			eatItem((ItemOnMap) owner);
		}
	}

	/**
	 * Does nothing here; subclasses decide what an item does.
	 */
	public void eatItem(ItemOnMap item) {
	}

	@Override
	public void hitDamage(int hitPoint) {
		changeHP(-hitPoint);
	}

	/**
	 * hp stays at 0 or more, and a gain stops at maxHP. Reaching 0 kills the tank once.
	 */
	public void changeHP(int delta) {
		// Examples: hp 3 with delta -5 gives 0; hp 4 of 5 with delta +3 gives 5.
		int newHp = Math.max(0, hp + delta);
		if (delta > 0 && newHp > maxHP) newHp = maxHP;
		setHp(newHp);
		// Observers hear TANK_DIE before the tank is handed to destruct.
		if (hp <= 0 && !isDestruct) {
			setChanged();
			notifyObservers(ParamObervable.TANK_DIE);
			GameCreatorObject.destruct(this);
		}
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
		updateHealthBar();
	}

	public int getMaxHP() {
		return maxHP;
	}

	public void setMaxHP(int maxHP) {
		this.maxHP = maxHP;
		updateHealthBar();
	}

	/**
	 * The bar's 12 frames run from full (0) to empty (11); frame 11 only at 0 hp.
	 */
	private void updateHealthBar() {
		// With maxHP 5: hp 5 shows frame 0, hp 1 frame 8, hp 0 frame 11. The max keeps hp above
		// maxHP at frame 0. A maxHP of 0 divides by zero.
		healthSprite.setCurrentTileIndex(Math.max(0, (maxHP - hp) * 11 / maxHP));
	}

	/**
	 * The body leaves the world, an explosion plays at the centre and the sprite is removed.
	 */
	public void selfDestruct(final MainGameScene scene, TKWorld world) {
		// The body leaves the world first, so nothing collides with it during the explosion.
		world.destroy(body);
		final AnimatedSprite explosion = GameCreatorObject.createBrickExplosion(getCenterX(), getCenterY(), Brick.Brick_Type.HIGH);
		explosion.animate(100, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				GameCreatorObject.remove(pAnimatedSprite);
			}
		});
		scene.attachChild(explosion);
		GameCreatorObject.remove(currentSprite);
		// Set last; from here the tank ignores fire signals.
		isDestruct = true;
	}

	public void registerBody() {
		world.addBody(body);
	}

	public void unregisterBody() {
		// Pairs with registerBody, which adds the same body back.
		world.destroyDynamicBodyImmidiate(body);
	}

	public AnimatedSprite getCurrentSprite() {
		return currentSprite;
	}

	public Class_Tank getClassTank() {
		return classTank;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getStartPosX() {
		return startPosX;
	}

	public float getStartPosY() {
		return startPosY;
	}

	@Override
	public float getX() {
		return currentSprite.getX();
	}

	@Override
	public float getY() {
		return currentSprite.getY();
	}

	@Override
	public float getWidth() {
		return currentSprite.getWidth();
	}

	@Override
	public float getHeight() {
		return currentSprite.getHeight();
	}

	public float getCenterX() {
		return getX() + getWidth() / 2;
	}

	public float getCenterY() {
		return getY() + getHeight() / 2;
	}
}
