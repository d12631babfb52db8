/*
 * Player-controlled tank on the friendly side that turns direction signals and the action call
 * into moves and weapon use, drawing on the shared Weapon inventory. Direction signals and action
 * both go first to an active steerable rocket, then to an aim marker, and only then to the base
 * tank. It observes the steerable rocket's explosion so it can take back control and the camera.
 * It notifies its own observers of speed boost, freeze and game over. On destruction it calls
 * Weapon.use on THEM_MANG, then either ends the game or plays an explosion and respawns at the
 * point given to setStartPoint.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Aim;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.ItemOnMap;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.TankProActivity;
import com.rennovel.tankpro.Weapon;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Dynamite;
import com.rennovel.tankpro.graphicentity.baseclass.Mine;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.music.ESound;

import java.util.Observable;
import java.util.Observer;

import org.andengine.entity.sprite.AnimatedSprite;

public class PlayerTank extends Tank implements Observer
{
	/**
	 * Inventory key that createBulldet and action spend from; action resets it to DAN once its
	 * count reaches zero.
	 */
	private Weapon.Weapon_Type currentSelectWeapon = Weapon.Weapon_Type.DAN;
	/**
	 * Non-null while a steerable rocket is in flight: set by action, cleared by update when the
	 * rocket explodes.
	 */
	private RocketControlable rocketControlable;
	/**
	 * Non-null from the action that places a marker until the next action confirms it; isRepairAim
	 * picks the repair effect over the plane strike.
	 */
	private Aim aim;
	private boolean isRepairAim = false;
	/**
	 * Checked in selfDestruct, which drops the flag at the tank's position and clears it.
	 */
	private boolean isCarryFlag = false;

	public PlayerTank(MainGameScene pScene, AnimatedSprite currentSprite,
			TKWorld pWorld)
	{
		super(pScene, currentSprite, pWorld, Class_Tank.FRIENDLY);
		// Max HP is raised by the THIET_GIAP_THUONG_TRUC count held when the tank is built, and hp
		// starts full.
		maxHP += Weapon.getNum(Weapon.Weapon_Type.THIET_GIAP_THUONG_TRUC);
		hp = maxHP;
		reload_bullet_time =400;
	}

	public boolean isCarryFlag()
	{
		return isCarryFlag;
	}

	public void setCarryFlag(boolean isCarryFlag)
	{
		this.isCarryFlag = isCarryFlag;
	}


	public void setCurrentSelectWeapon(Weapon.Weapon_Type currentSelectWeapon)
	{
		this.currentSelectWeapon = currentSelectWeapon;
	}

	/**
	 * SET boosts only when no boost is running, so observers get one TANG_TOC per boost;
	 * DONG_HO_CAT notifies DONG_BANG only when nothing is frozen; KHIEN and unlisted types change
	 * nothing.
	 */
	@Override
	public void eatItem(ItemOnMap item)
	{
		switch (item.getType())
		{
		case SET:
			if (!isBoostingSpeed())
			{
				boostSpeed(Weapon.TANG_TOC_ITEM_TIME);
				setChanged();
				notifyObservers(ParamObervable.TANG_TOC);
			}
			break;
		case COLE:
			changeHP(getMaxHP());
			break;
		case XU:
			Weapon.add(Weapon.Weapon_Type.XU, 1000);
			break;
		case KHIEN:
			break;
		case DONG_HO_CAT:
			if(!GameCreatorObject.isFreeze())
			{
				setChanged();
				notifyObservers(ParamObervable.DONG_BANG);
			}
			break;
		case TANK:
			Weapon.add(Weapon.Weapon_Type.THEM_MANG, 2);
			break;
		case NGOI_SAO:
		{
			Weapon.add(Weapon.Weapon_Type.SAO, 1);
			break;
		}
		case THUNG_DAN:
			Weapon.add(Weapon.Weapon_Type.DAN, 10);
			break;
		default:
			break;
		}

	}

	/**
	 * Reacts only to ROCKET_EXPLOSION from a RocketExplosion; RocketControlable registers this
	 * tank, so clearing the field hands signals back to the aim or the tank.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		if (o instanceof Rocket.RocketExplosion
				&& arg == ParamObervable.ROCKET_EXPLOSION)
		{
			rocketControlable = null;
			TankProActivity.mCamera.setChaseEntity(currentSprite);
		}
	}

	/**
	 * Weapon.use runs after the base class creates the bullet, and the cannon sound is posted to
	 * the activity's UI thread.
	 */
	@Override
	protected void createBulldet(final Bullet.Bullet_Type type)
	{
		super.createBulldet(type);
		Weapon.use(currentSelectWeapon);
		GameCreatorObject.activity.runOnUiThread(new Runnable() {	
			@Override
			public void run()
			{
				TankProActivity.musicManager.play(ESound.CANNON);
			}
		});
	}

	public int getNumberOfCurrentWeapon()
	{
		return Weapon.getListWeapon().get(currentSelectWeapon);
	}

	public Weapon.Weapon_Type getCurrentSelectWeapon()
	{
		return currentSelectWeapon;
	}

	@Override
	public void selfDestruct(MainGameScene pScene, TKWorld mPhysicsWorld)
	{
		// Set first so receiveSignal and action ignore input while the explosion plays; the
		// animation's finish handler clears it.
		isDestruct = true;
		if (isCarryFlag())
		{
			GameCreatorObject.addFlagLvl15(getX(), getY());
			setCarryFlag(false);
		}
		// Weapon.use runs on THEM_MANG before the check, so a count of zero or less afterwards
		// sends GAME_OVER and skips the respawn.
		Weapon.use(Weapon.Weapon_Type.THEM_MANG);
		if (Weapon.getNum(Weapon.Weapon_Type.THEM_MANG) <= 0)
		{
			setChanged();
			notifyObservers(ParamObervable.GAME_OVER);
		} else
		{
			final AnimatedSprite brickExplosion = GameCreatorObject.createBrickExplosion(
					getCenterX(), getCenterY(), Brick.Brick_Type.HIGH);
			// Explosion frames run at 100 ms each without looping; the respawn waits for its
			// finish.
			brickExplosion
					.animate(100,false, new AnimatedSprite.IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount)
						{

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex)
						{

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount)
						{

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite)
						{		
							// respawn at the start point with full health
							GameCreatorObject.remove(pAnimatedSprite);
							currentSprite.setPosition(startPosX, startPosY);
							changeHP(maxHP);
							isDestruct = false;
						}
					});
			pScene.attachChild(brickExplosion);
		}
	}
	/**
	 * Sets the respawn point, also read by changeWeapon to detect the start cell.
	 */
	public void setStartPoint(float x, float y)
	{
		this.startPosX = x;
		this.startPosY = y;
	}

	@Override
	public synchronized void receiveSignal(Direction signal)
	{
		// Signals are dropped while the tank is destroyed.
		if(!isDestruct)
		{
			if (rocketControlable != null)
			{
				rocketControlable.move(signal);
			} else if (aim != null)
			{
				aim.move(signal);
			} else super.receiveSignal(signal);
		}
	}

	public void changeWeapon()
	{
		// Switching is locked while an aim or steerable rocket is active. Standing within 10 units
		// of the start cell's center opens the menu HUD instead: start (64,64) with 32-unit cells
		// gives center (80,80), so a tank centered at (85,78) qualifies.
		if (aim != null || rocketControlable != null)
		{
			return;
		} else if (Math.abs(getCenterX()
				- (startPosX + GameCreatorObject.getCellWidth() / 2 )) < 10
				&& Math.abs(getCenterY()
						- (startPosY + GameCreatorObject.getCellHeight() / 2)) < 10)
		{
			GameCreatorObject.showMenuHud();
		} else
		{
			// cycle to the next weapon that has an icon and ammo left
			int count = 0;
			// Each pass steps to the next enum constant, wrapping from last to first, and stops on
			// one with an icon and a positive count; 50 passes bound the search before falling
			// back to DAN.
			while (count != 50)
			{
				count++;
				for (int i = 0; i < Weapon.Weapon_Type.values().length; i++)
				{
					if (Weapon.Weapon_Type.values()[i] == currentSelectWeapon)
					{
						if (i == Weapon.Weapon_Type.values().length - 1)
							currentSelectWeapon = Weapon.Weapon_Type.values()[0];
						else
						{
							currentSelectWeapon = Weapon.Weapon_Type.values()[i + 1];
						}
						break;
					}
				}
				if (Weapon
						.getIndexIcon(currentSelectWeapon) != null
						&& Weapon.getNum(currentSelectWeapon) > 0)
				{
					break;
				}
			}
			if(count == 50)
				currentSelectWeapon = Weapon.Weapon_Type.DAN;
			
		}

	}

	public void action()
	{
		// Nothing fires while destroyed or when the selected weapon's count is zero or less.
		if(!isDestruct && Weapon.getNum(currentSelectWeapon)>0)
		{
			if (rocketControlable != null)
			{
				rocketControlable.explosion(null);
			} else if (aim != null)
			{
				// The red aim calls the plane; the repair kit's green aim mends the tanks of this
				// side under it.
				if (isRepairAim)
				{
					// Every dynamic body under the aim whose entity is a tank of this tank's class
					// is set to max HP.
					for (TKBody body : GameCreatorObject.getDynamicBodyOn(aim.getX(), aim.getY()))
					{
						if (body.getGraphicEntity() instanceof Tank)
						{
							Tank tank = (Tank) body.getGraphicEntity();
							if (tank.getClassTank() == getClassTank())
								tank.setHp(tank.getMaxHP());
						}
					}
				} else
					GameCreatorObject.addPlaneBoom(this, aim.getX(),
							aim.getY());
				// Aim state resets after either effect, so the next action fires the selected
				// weapon again.
				isRepairAim = false;
				GameCreatorObject.remove(aim);
				aim = null;
			} else
			{
				// Bullet weapons are spent in createBulldet, so only other weapons are spent here,
				// and only when their effect will go ahead: no boost running, nothing frozen, and
				// for mines and dynamite a tank standing still. These tests match the early
				// returns below.
				if (Bullet.convertToBulletType(currentSelectWeapon) == null
						&& !(currentSelectWeapon == Weapon.Weapon_Type.TANG_TOC && isBoostingSpeed())
						&& !(currentSelectWeapon == Weapon.Weapon_Type.DONG_BANG && GameCreatorObject.isFreeze())
						&& (Mine.convertToMineType(currentSelectWeapon)==null 
								|| (!isMoving() && GameCreatorObject.getStaticCanOverBody(getCenterX(), getCenterY())==null))
				
						&& (Dynamite.convertToDynamiteType(currentSelectWeapon)==null 
								|| !isMoving()))
					Weapon.use(currentSelectWeapon);
				if (Bullet.convertToBulletType(currentSelectWeapon) != null)
				{
					Bullet.Bullet_Type bulletType = Bullet
							.convertToBulletType(currentSelectWeapon);
					// Bullet weapons go to the base class's bullet signal handler.
					receiveSignal(bulletType);
				} else if (currentSelectWeapon == Weapon.Weapon_Type.DAU_DAN)
				{
					GameCreatorObject.addRocket(this);
				} else if (currentSelectWeapon == Weapon.Weapon_Type.TEN_LUA_DIEU_KHIEN)
				{
					// Stored so later direction signals steer this rocket and the next action
					// detonates it.
					rocketControlable = GameCreatorObject
							.addRocketControlable(this);
				}else if (Dynamite.convertToDynamiteType(currentSelectWeapon)!=null){
					if(isMoving())
						return;
					Dynamite.Dynamite_Type dynamite_type = Dynamite.convertToDynamiteType(currentSelectWeapon);
					GameCreatorObject.addDynamite(this,dynamite_type);
				}
				else if(Mine.convertToMineType(currentSelectWeapon) != null)
				{
					if(isMoving() || GameCreatorObject.getStaticCanOverBody(getCenterX(), getCenterY())!=null)
						return;
					Mine.Mine_Type type = Mine.convertToMineType(currentSelectWeapon);
					// The mine is placed at the tank's top-left position and tagged with its
					// class.
					GameCreatorObject.addMine(getX(), getY(), getClassTank(), type);
				} else if (currentSelectWeapon == Weapon.Weapon_Type.TAN_CONG_TREN_KHONG)
				{
					// Only places the red aim; the plane is called on the next action.
					aim = GameCreatorObject.addAimRed(
							this);
				} else if (currentSelectWeapon == Weapon.Weapon_Type.PHAO)
				{
					GameCreatorObject.addFireCracker(getCenterX(), getCenterY(), 3,
							10, this);
				} else if (currentSelectWeapon == Weapon.Weapon_Type.TANG_TOC)
				{
					if(isBoostingSpeed()) return;
					boostSpeed(Weapon.TANG_TOC_ITEM_TIME);
					setChanged();
					notifyObservers(ParamObervable.TANG_TOC);
				} else if (currentSelectWeapon == Weapon.Weapon_Type.DONG_BANG)
				{
					if(GameCreatorObject.isFreeze())
						return;
					setChanged();
					notifyObservers(ParamObervable.DONG_BANG);
				}
				else if(currentSelectWeapon == Weapon.Weapon_Type.XE_TANG_DONG_MINH)
				{
					// Both allied types spawn a friendly AI tank at the start point.
					GameCreatorObject.addAITank(getStartPosX(), getStartPosY(), Class_Tank.FRIENDLY);
				}else if(currentSelectWeapon == Weapon.Weapon_Type.XE_TANG_DONG_MINH_THIET_GIAP)
				{
					GameCreatorObject.addAITank(getStartPosX(), getStartPosY(), Class_Tank.FRIENDLY);
				} else  if(currentSelectWeapon == Weapon.Weapon_Type.BO_SUA_CHUA){
					aim = GameCreatorObject.addAimGreen(this);
					isRepairAim = true;
				}
				// An emptied weapon falls back to DAN.
				if(Weapon.getNum(currentSelectWeapon)<=0)
					currentSelectWeapon=Weapon.Weapon_Type.DAN;
			}
		}
	}


}
