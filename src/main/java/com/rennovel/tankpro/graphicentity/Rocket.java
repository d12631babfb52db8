/*
 * Rocket sprite launched from a tank's front in its facing direction, with an 8 by 18 dynamic
 * collision body added to the world. A move modifier carries it forward. Collisions with anything
 * other than its own tank, bullets or map items make it explode. Explosion runs at most once: the
 * destruct animation starts, and its start notifies the RocketExplosion observers, with area 3,
 * damage 9 and a hit point.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.ItemOnMap;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.graphicentity.baseclass.WrapperAnimatedSprite;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.ease.EaseCircularIn;

public class Rocket extends WrapperAnimatedSprite
{
	final float BULLET_SPEED = 400;

	/**
	 * Observable carrying the explosion's area, damage and impact point; the scene observes it
	 * from construction.
	 */
	public class RocketExplosion extends Observable
	{
		private int area;
		private int dam;
		TKGraphicEntity entityHitWith;

		public RocketExplosion(Observer scene, int area, int dam)
		{
			this.area = area;
			this.dam = dam;
			this.addObserver(scene);
		}

		void explosionEvent()
		{
			this.setChanged();
			this.notifyObservers(ParamObervable.ROCKET_EXPLOSION);
		}
		void explosionEvent(TKGraphicEntity entityHitWith)
		{
			this.entityHitWith = entityHitWith;
			this.setChanged();
			this.notifyObservers(ParamObervable.ROCKET_EXPLOSION);
		}
		/**
		 * Reports a hit tank's center, another hit entity's x, or the rocket body's x when nothing
		 * was hit.
		 */
		public float getX(){
			return entityHitWith instanceof Tank ? ((Tank)entityHitWith).getCenterX()
					: entityHitWith!=null ? entityHitWith.getX():body.getX();
		}
		public float getY(){
			return entityHitWith instanceof Tank ? ((Tank)entityHitWith).getCenterY()
					: entityHitWith!=null ? entityHitWith.getY():body.getY();
		}

		public int getArea()
		{
			return area;
		}

		public int getDam()
		{
			return dam;
		}

	}

	protected RocketExplosion rocketExplosion;
	private Tank pTank;

	public Rocket(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Tank pTank,
			TKWorld pWorld, MainGameScene mainGameScene)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pWorld);
		this.pTank = pTank;
		// The body sits 14 units right of the sprite's left edge.
		this.body = new TKBody(this.getX() + 14, this.getY(), 8,
				18,this, TKBody.DYNAMIC_BODY);
		this.setRotationCenter(16, 9);
		pWorld.addBody(this.body);
		this.rocketExplosion = new RocketExplosion(mainGameScene, 3, 9);
		this.animate(new long[] { 100, 100 }, new int[] { 0, 1 });
		float bulletX = pTank.getX();
		float bulletY = pTank.getY();
		// The rocket is placed just outside the tank's facing side; for UP, a 32-wide tank and a
		// 16-wide rocket give a horizontal offset of 8, centering it.
		switch (pTank.getCurrentDirection())
		{
		case UP:
			bulletY -= this.getHeight();
			bulletX += (pTank.getWidth() - this.getWidth()) / 2;
			break;
		case DOWN:
			bulletY += pTank.getHeight();
			bulletX += (pTank.getWidth() - this.getWidth()) / 2;
			break;
		case LEFT:
			bulletX -= this.getWidth();
			bulletY += pTank.getHeight() - this.getHeight() / 2 - 5;
			break;
		case RIGHT:
			bulletX += pTank.getWidth();
			bulletY += pTank.getHeight() - this.getHeight() / 2 - 5;
			break;
		}
		this.setPosition(bulletX, bulletY);
		this.move(pTank.getCurrentDirection());

	}
	
	public Tank getpTank() {
		return pTank;
	}

	public int getDamage()
	{
		return 9;
	}

	/**
	 * Rotation follows the direction (up 0, right 90, down 180, left 270). Old modifiers are
	 * cleared so a new direction replaces the path, then it travels 3000 units over 7.5 s with
	 * circular ease-in, starting slow and speeding up.
	 */
	protected void move(Direction currentDirection)
	{
		Vector2 bulletVelocity = new Vector2(0, 0);
		float bulletRotation = 0;
		switch (currentDirection)
		{
		case UP:
			bulletVelocity.set(0, -1);
			break;
		case DOWN:
			bulletVelocity.set(0, 1);
			bulletRotation = 180;
			break;
		case LEFT:
			bulletVelocity.set(-1, 0);
			bulletRotation = 270;
			break;
		case RIGHT:
			bulletVelocity.set(1, 0);
			bulletRotation = 90;
			break;
		}
		this.setRotation(bulletRotation);
		this.clearEntityModifiers();
		this.registerEntityModifier(new MoveModifier(7.5f, this
				.getX(), this.getX() + bulletVelocity.x * 3000,
				this.getY(), this.getY() + bulletVelocity.y * 3000,
				EaseCircularIn.getInstance()));
	}

	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld pWorld, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity)
	{
	    // Marks this collision handled; owner, bullets and items are passed through, and anything
	    // else explodes with the entity or null.
	    this.body.getData().markHandledCollision(userDataHitWith);
	    if(userDataHitWith.getObjOwner() != pTank && !(userDataHitWith.getObjOwner() instanceof Bullet) && !(userDataHitWith.getObjOwner() instanceof ItemOnMap) )
	    {
    	    if(userDataHitWith.getObjOwner() instanceof TKGraphicEntity){
            	explosion((TKGraphicEntity)userDataHitWith.getObjOwner());
            }else{
            	explosion(null);
            }
	    }
	}

	private void hit(Brick objOwner)
	{

	}

	private void hit(Tank objOwner)
	{

	}

	private void hit(Bullet objOwner)
	{

	}

	private boolean isExplosion = false;

	public void explosion(final TKGraphicEntity entity)
	{
		// The flag makes repeated hits or manual detonation produce a single explosion.
		if (!isExplosion)
		{
			isExplosion = true;
			GameCreatorObject.destruct(this, new AnimatedSprite.IAnimationListener() {
				
				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
						int pInitialLoopCount)
				{
					rocketExplosion.explosionEvent(entity);
				}
				
				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
						int pRemainingLoopCount, int pInitialLoopCount)
				{
					
				}
				
				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
						int pOldFrameIndex, int pNewFrameIndex)
				{
					
				}
				
				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
				{
					
				}
			});
		}
	}
}
