/*
 * A projectile fired by a tank. The constructor takes stats for its type from a static table,
 * places the sprite at the firing tank's edge facing the tank's direction, adds an 18x18 dynamic
 * body to the world and starts a straight move. The collision entry point hit(CollisionData, ...)
 * dispatches on the owner of what was struck to the Brick, Bullet and Tank overloads. A brick hit
 * stores leftover damage in tempDamage, and the next collision applies it. Bullet-against-bullet
 * rules either turn a double bullet into a single one, halving its damage, or destroy it. Every
 * removal goes through GameCreatorObject.destruct.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKBorder;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.BulletData;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.Weapon;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.graphicentity.baseclass.WrapperAnimatedSprite;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.IShape;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

import com.badlogic.gdx.math.Vector2;

public class Bullet extends WrapperAnimatedSprite {
	
	private Bullet_Type type;
	private Tank pTank;
	final float BULLET_SPEED = 100;

	/**
	 * Weapon type to bullet type; a weapon type not put here makes convertToBulletType return
	 * null.
	 */
	private static final HashMap<Weapon.Weapon_Type, Bullet_Type> mapWeaponTypeToBulletType = new HashMap<>();

	static {
		mapWeaponTypeToBulletType.put(Weapon.Weapon_Type.DAN, Bullet_Type.DAN);
		mapWeaponTypeToBulletType.put(Weapon.Weapon_Type.PLASMA, Bullet_Type.PLASMA);
		mapWeaponTypeToBulletType.put(Weapon.Weapon_Type.DAN_DOI, Bullet_Type.DAN_DOI);
		mapWeaponTypeToBulletType.put(Weapon.Weapon_Type.PLASMA_DOI, Bullet_Type.PLASMA_DOI);
		mapWeaponTypeToBulletType.put(Weapon.Weapon_Type.DAN_BOC_THEP, Bullet_Type.DAN_BOC_THEP);
		mapWeaponTypeToBulletType.put(Weapon.Weapon_Type.DAN_BOC_THEP_KHOE, Bullet_Type.DAN_BOC_THEP_KHOE);
	}
	
	
	BulletData	data;
	/**
	 * Template stats per bullet type, read for the tile index at construction and again by
	 * setType. Each bullet takes clone() of its entry rather than the shared entry, since its
	 * damage is later changed by setDamage, subDamage and divideDamage.
	 */
	private static final HashMap<Bullet_Type, BulletData> mapBulletTypeToBulletData = new HashMap<>();

	static {
		mapBulletTypeToBulletData.put(Bullet_Type.DAN, new BulletData(1, 20, 1, 5));
		mapBulletTypeToBulletData.put(Bullet_Type.PLASMA, new BulletData(3, 15, 1, 5));
		mapBulletTypeToBulletData.put(Bullet_Type.DAN_DOI, new BulletData(0, 20, 2, 5));
		mapBulletTypeToBulletData.put(Bullet_Type.PLASMA_DOI, new BulletData(2, 15, 2, 5));
		mapBulletTypeToBulletData.put(Bullet_Type.DAN_BOC_THEP, new BulletData(4, 20, 3, 5));
		mapBulletTypeToBulletData.put(Bullet_Type.DAN_BOC_THEP_KHOE, new BulletData(4, 20, 5, 5));
	}

	public static Bullet_Type convertToBulletType(Weapon.Weapon_Type type) {
		return mapWeaponTypeToBulletType.get(type);
	}

	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene, TKWorld world,
			ArrayList<IShape> queueRemoveShape, BaseGameActivity mBaseGameActivity) {
		// A border hit destructs the bullet but does not return, so the pending-damage step and
		// the dispatch below still run for this collision.
		if(userDataHitWith.getObjOwner() instanceof TKBorder){
			GameCreatorObject.destruct(this);
		}
		// A brick hit in an earlier collision leaves the bullet's remaining damage in tempDamage;
		// it is applied here on the next collision, not at the brick hit itself, and only once.
		if(tempDamage != -999){
			data.setDamage(tempDamage);
			tempDamage = -999;
		}
		
		// Marks this collision handled on the bullet's own body before any overload can destruct
		// the bullet.
		body.getData().markHandledCollision(userDataHitWith);
		if (userDataHitWith.getObjOwner() instanceof Brick) {
			hit((Brick) userDataHitWith.getObjOwner());
		}

		else if (userDataHitWith.getObjOwner() instanceof Bullet) {
			// Bullets from tanks of the same class pass through each other. Only an opposing-class
			// bullet reaches hit(Bullet), and that method changes only this bullet, never the
			// other one.
			if (((Bullet) userDataHitWith.getObjOwner()).getpTank().getClassTank() != pTank.getClassTank())
				hit((Bullet) userDataHitWith.getObjOwner());
		}
		 else if(userDataHitWith.getObjOwner() instanceof Tank){
			 Tank tank = (Tank) userDataHitWith.getObjOwner();
			 // Same friendly check for tanks: a same-class tank leaves the bullet untouched.
			 if(tank.getClassTank() != pTank.getClassTank())
			 hit(tank);
		 } 
		 else if(userDataHitWith.getObjOwner() instanceof Rocket){
			 GameCreatorObject.destruct(this);
		 }
		 
	}

	public Tank getpTank() {
		return pTank;
	}

	public Bullet(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Tank pTank, BaseGameActivity mBaseGameActivity,
			MainGameScene pScene, TKWorld pWorld, Bullet_Type type) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pWorld);
		
		body = new TKBody(getX() + 10, getY() + 10, 18, 18, this, TKBody.DYNAMIC_BODY);
		pWorld.addBody(body);
		
		this.pTank = pTank;
		this.type = type;

		this.data =  mapBulletTypeToBulletData.get(type).clone();

		float position_x = pTank.getX();
		float position_y = pTank.getY();
		float rotation = 0;
		Vector2 direction = new Vector2(0, 0);
		setCurrentTileIndex(data.getTileIndex());
		setRotationCenter(getWidth() / 2, getHeight() / 2);
		// Spawn point sits on the tank's leading edge, centred across it. Example: tank at
		// (100,200), 40 wide, with a 10x10 bullet, facing UP: x = 100+20-5 = 115 and y = 200-5 =
		// 195. Rotation 0/180/270/90 turns the sprite toward travel. The default case keeps the
		// tank's origin and a zero direction, so the bullet does not move.
		switch (pTank.getCurrentDirection()) {
		case UP:
			position_y -= getHeight() / 2;
			position_x += pTank.getWidth() / 2 - getWidth() / 2;
		
			direction.set(0, -1);
			break;
		case DOWN:
			position_y += pTank.getHeight() / 2;
			position_x += pTank.getWidth() / 2 - getWidth() / 2;
			direction.set(0, 1);
			rotation = 180;
			break;
		case LEFT:
			position_x -= getWidth() / 2;
			position_y += pTank.getHeight() / 2 - getHeight() / 2;
		
			direction.set(-1, 0);
			rotation = 270;
			break;
		case RIGHT:
			position_x += pTank.getWidth() / 2;
			position_y += pTank.getHeight() / 2 - getHeight() / 2;
			direction.set(1, 0);
			rotation = 90;
			break;
		default:
			break;

		}
		setPosition(position_x, position_y);
		setRotation(rotation);
		// Moves 3000 px in the chosen direction over 30 s, which is 100 px per second.
		registerEntityModifier(new MoveModifier(30, getX(), getX() + (3000 * direction.x), getY(), getY()
				+ (3000 * direction.y)));

	}

	public Bullet_Type getType() {
		return type;
	}
	
	public int getDamage() {
		// Damage reported to others never falls below 1, even after subDamage or setDamage drive
		// the stored value to 0 or less.
		return  ((data.getDamage()<=0)?1:data.getDamage());
	}

	/**
	 * True when type2 comes before this bullet's type in Bullet_Type declaration order, false when
	 * it is the same type or comes after. Example: this is DAN_DOI and type2 is PLASMA; PLASMA is
	 * met first in the loop, so the result is true.
	 */
	private boolean isSmallerType(Bullet_Type type2) {
		if (type2 == this.type)
			return false;
		else {
			
			for(int i = 0; i < Bullet_Type.values().length;i++){
				if(Bullet_Type.values()[i] == type2)
					return true;
				if(Bullet_Type.values()[i] == this.type)
					return false;
			}
		}
		
		return true;
	}

	/**
	 * Declaration order is significant: isSmallerType ranks types by it.
	 */
	public enum Bullet_Type {
		DAN, PLASMA, DAN_DOI, PLASMA_DOI, DAN_BOC_THEP, DAN_BOC_THEP_KHOE
	}

	
	/**
	 * -999 means no pending damage from a brick hit.
	 */
	private int tempDamage = -999;

	public void hit(Brick b) {
		// Bricks for which isRaoChan() is true have no effect on the bullet at all.
		if(!b.isRaoChan()){
			if(b.isUndestroyableByBullet()){
				GameCreatorObject.destruct(this);
			}else{
				// Remaining damage after piercing a brick, e.g. damage 20 against hp 15 leaves 5
				// and the bullet survives; 0 or less destroys it. A one-hit brick's hp is below 1,
				// so it counts as 1.
				tempDamage = data.getDamage()-Math.max(1, b.getHp());
				if(tempDamage<=0)
					GameCreatorObject.destruct(this);
			}
		}
	}
	
	/**
	 * Any opposing tank stops the bullet; this method applies no damage to the tank.
	 */
	public void hit(Tank tank) {
			GameCreatorObject.destruct(this);
	}

	/**
	 * Applies a hit from the given bullet to this bullet.
	 */
	public void hit(Bullet b) {
		/*
		 * Steel bullets lose damage and are destroyed once it drops below zero
		 */
		if(type == Bullet_Type.DAN_BOC_THEP || type == Bullet_Type.DAN_BOC_THEP_KHOE){
			 // Steel bullets lose the other bullet's effective damage and are destroyed only once
			 // the value goes below zero. Example: stored damage 3 hit by a bullet of damage 3
			 // leaves 0, so the bullet survives and getDamage reports 1.
			 data.subDamage(b.getDamage());
			if(data.getDamage()<0)GameCreatorObject.destruct(this);
		}
		else{
		/*
		 * Hit by a normal or plasma bullet
		 */
		if (b.getType() == Bullet_Type.DAN || b.getType() == Bullet_Type.PLASMA) {
			/*
			 * Single bullets are destroyed
			 */
			if (type == Bullet_Type.DAN || type == Bullet_Type.PLASMA) {
				GameCreatorObject.destruct(this);
			}
			/*
			 * Double bullets become single bullets
			 */
			if (type == Bullet_Type.DAN_DOI) {
				// Each of the following blocks tests the other bullet's type, so only one of them
				// applies per call; the downgrade here does not lead to destruction in the
				// double-bullet block below.
				setType(Bullet_Type.DAN);
			}
			if (type == Bullet_Type.PLASMA_DOI) {
				setType(Bullet_Type.PLASMA);
			}
		}

		/*
		 * Hit by a double bullet: this bullet is destroyed
		 */
		if (b.getType() == Bullet_Type.PLASMA_DOI
				|| b.getType() == Bullet_Type.DAN_DOI) {
			// Steel types never reach this else branch, so this list covers every remaining type:
			// any non-steel bullet hit by a double bullet is destroyed.
			if (type == Bullet_Type.DAN
					|| type == Bullet_Type.DAN_DOI
					|| type  == Bullet_Type.PLASMA
					|| type == Bullet_Type.PLASMA_DOI)
				GameCreatorObject.destruct(this);
		}
			/*
			 * Hit by a steel bullet
			 */
			if (b.getType() == Bullet_Type.DAN_BOC_THEP
					|| b.getType() == Bullet_Type.DAN_BOC_THEP_KHOE) {
				/*
				 * Single bullets are destroyed
				 */
				if (type == Bullet_Type.DAN || type == Bullet_Type.PLASMA) {
					GameCreatorObject.destruct(this);
				}
				/*
				 * Double bullets become single bullets
				 */
				if (type == Bullet_Type.DAN_DOI) {
					setType(Bullet_Type.DAN);
				}
				if (type == Bullet_Type.PLASMA_DOI) {
					setType(Bullet_Type.PLASMA);
				}
			}
		}

	}

	/**
	 * Only a double-to-single change is accepted, and any other request is ignored. It halves the
	 * damage through divideDamage and switches the frame to the new type's tile index from the
	 * template table.
	 */
	private void setType(Bullet_Type type2) {
		if ((type == Bullet_Type.DAN_DOI || type == Bullet_Type.PLASMA_DOI)) {
			if (type2 == Bullet_Type.PLASMA || type2 == Bullet_Type.DAN) {
				data.divideDamage();
				type = type2;
				setCurrentTileIndex(mapBulletTypeToBulletData.get(type2).getTileIndex());
			}
		}
	}

}
