/*
 * Represents a mine laid on the map that belongs to one tank class and blows up when a tank of
 * another class touches it or when an explosion reaches it. Weapon types map to mine types. The
 * mine type picks the sprite frame, and a 1x1 pass-over body at the sprite's centre does
 * collision. Both hit and hitDamage hand off to GameCreatorObject.destruct. selfDestruct plays a
 * brick-style explosion, destroys the body and removes the sprite.
 */
package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.Weapon;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;
import com.rennovel.tankpro.graphicentity.interfaces.ObjectOnMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Mine extends AnimatedSprite implements TKGraphicEntity, HitAble, ObjectOnMap{
	public static enum Mine_Type{
		MIN_TMD_4, MIN_TMD_5, MIN_TMD_9
	}
	/**
	 * MIN_TMD_4 has no weapon mapping, so it and every non-mine weapon convert to null.
	 */
	private final static HashMap<Weapon.Weapon_Type, Mine_Type> mapWeaponTypeToMineType = new HashMap<Weapon.Weapon_Type, Mine.Mine_Type>();
	static{
		mapWeaponTypeToMineType.put(Weapon.Weapon_Type.MIN_TMD_5, Mine_Type.MIN_TMD_5);
		mapWeaponTypeToMineType.put(Weapon.Weapon_Type.MIN_TMD_9, Mine_Type.MIN_TMD_9);
	}
	public static Mine_Type convertToMineType(Weapon.Weapon_Type weapon_type){
		return mapWeaponTypeToMineType.get(weapon_type);
	}
	private Mine_Type type;
	private Tank.Class_Tank classTank;
	public TKBody body;
	
	public Mine(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, TKWorld world, Mine_Type type, Tank.Class_Tank classTank) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.type = type;
		this.classTank = classTank;
		switch (type) {
		case MIN_TMD_4:
			// Frame indices into the tiled texture: MIN_TMD_4 uses 8, MIN_TMD_5 uses 0 and
			// MIN_TMD_9 uses 1.
			this.setCurrentTileIndex(8);
			break;
		case MIN_TMD_5:
			this.setCurrentTileIndex(0);
			break;
		case MIN_TMD_9:
			this.setCurrentTileIndex(1);
			break;
		default:
			break;
		}
		// A 1x1 body at the sprite's centre means a collision registers only when the other body
		// overlaps that centre point, not the whole sprite.
		body = new TKBody(getX() + getWidth()/2, getY()+getHeight()/2, 1, 1, this, TKBody.STATIC_CAN_OVER);
		world.addBody(body);
	}
	
	/**
	 * @return the classTank
	 */
	public Tank.Class_Tank getClassTank() {
		return classTank;
	}

	public void selfDestruct(final MainGameScene scene, TKWorld world) {
		// The explosion is placed at the mine's centre and uses the NORMAL brick explosion
		// graphics.
		final AnimatedSprite explosion = GameCreatorObject.createBrickExplosion(getCenterX(), getCenterY(), Brick.Brick_Type.NORMAL);
		// Plays once at 100 ms per frame. When it finishes, the explosion sprite is queued for
		// removal on the scene.
		explosion.animate(100, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				scene.getQueueRemoveShape().add(pAnimatedSprite);
			}
		});
		scene.attachChild(explosion);
		// The body is destroyed at once so no more collisions come in, while the sprite waits in
		// the remove queue for a later pass, under whichever parent holds it.
		world.destroy(body);
		GameCreatorObject.remove(this);
	}
	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld world, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity) {
		// Marked as handled even when the tank belongs to the owner's class, so a friendly tank
		// does not keep reporting the same contact.
		this.body.getData().markHandledCollision(userDataHitWith);
		if(userDataHitWith.getObjOwner() instanceof Tank){
			Tank tank = (Tank) userDataHitWith.getObjOwner();
			// A tank of the mine's own class passes over it. Any other class sets it off, and
			// owners that are not tanks are ignored.
			if(classTank == tank.getClassTank()) return;
			else GameCreatorObject.destruct(this);
		}
	}
	@Override
	public void hitDamage(int dam) {
		System.out.println("MINE DESTRUCT BY EXPLOSION ");
		// Any explosion destroys the mine whatever dam is, including zero.
		GameCreatorObject.destruct(this);
	}
}
