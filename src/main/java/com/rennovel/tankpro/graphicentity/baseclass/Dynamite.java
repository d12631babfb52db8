/*
 * Runs a timed dynamite charge that fuses for about one second and then raises an explosion event
 * for the scene. The constructor picks an animation and builds a BoomExplosion with the charge's
 * area and damage. onManagedUpdate accumulates elapsed seconds and calls explosion. explosion
 * detaches the sprite and notifies the observing scene with BOOM_EXPLOSION, and the scene reads
 * position, area and damage back from the observable.
 */
package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.Weapon;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Dynamite extends AnimatedSprite {
	private float time_live;
	/**
	 * Fuse length in seconds, compared against time_live, which is summed from pSecondsElapsed.
	 */
	private final float TIME_EXPLOSION = 1;
	private Dynamite_Type type;
	private MainGameScene scene;
	private BoomExplosion explosionObservable;
	public static enum Dynamite_Type{
		DYNAMIT_70, DYNAMIT_100, DYNAMIT_160
	}
	/**
	 * Only the three dynamite weapon types are keys. convertToDynamiteType returns null for any
	 * other weapon type.
	 */
	private final static HashMap<Weapon.Weapon_Type, Dynamite_Type> mapWeaponTypeToDynamiteType = new HashMap<Weapon.Weapon_Type, Dynamite.Dynamite_Type>();
	static{
		mapWeaponTypeToDynamiteType.put(Weapon.Weapon_Type.DYNAMIT_70, Dynamite_Type.DYNAMIT_70);
		mapWeaponTypeToDynamiteType.put(Weapon.Weapon_Type.DYNAMIT_100, Dynamite_Type.DYNAMIT_100);
		mapWeaponTypeToDynamiteType.put(Weapon.Weapon_Type.DYNAMIT_160, Dynamite_Type.DYNAMIT_160);
	}
	public static final long[] DURATIONS = {100 ,100};
	public static final int[] DYNAMIT_70_FRAMES = {2,3};
	public static final int[] DYNAMIT_100_FRAMES = {2,3};
	public static final int[] DYNAMIT_160_FRAMES = {2,3};
	public Dynamite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, MainGameScene scene, Dynamite_Type type) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.type = type;
		this.scene = scene;
		switch (type) {
		case DYNAMIT_70:
			this.animate(DURATIONS, DYNAMIT_70_FRAMES);
			// The explosion position is fixed here from the sprite's position at construction, so
			// a later move of the sprite does not move the blast. The arguments set area 2 and
			// damage 7; DYNAMIT_100 uses 2 and 10, and DYNAMIT_160 uses 3 and 19.
			explosionObservable = new BoomExplosion(scene, this.getX(), this.getY(), 2, 7); 
			break;
		case DYNAMIT_100:
			this.animate(DURATIONS, DYNAMIT_100_FRAMES);
			explosionObservable = new BoomExplosion(scene, this.getX(), this.getY(), 2, 10); 
			break;
		case DYNAMIT_160:
			this.animate(DURATIONS, DYNAMIT_160_FRAMES);
			explosionObservable = new BoomExplosion(scene, this.getX(), this.getY(), 3, 19); 
			break;
		default:
			break;
		}
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		time_live += pSecondsElapsed;
		// The test is strictly greater, so exactly 1.0 second does not yet trigger it.
		if(time_live > TIME_EXPLOSION) explosion();
	}
	public class BoomExplosion extends Observable{
		private float x, y;
		private int area, dam;
		public BoomExplosion(Observer scene, float x, float y, int area, int dam){
			this.x = x;
			this.y = y;
			this.area = area;
			this.dam = dam;
			// The scene is registered as the only observer at creation, so it receives every event
			// from this charge.
			this.addObserver(scene);
		}
		void explosionEvent(){
			// setChanged is required before notifyObservers; without it java.util.Observable sends
			// nothing.
			setChanged();
			notifyObservers(ParamObervable.BOOM_EXPLOSION);
		}
		public float getX() {
			return x;
		}
		public float getY() {
			return y;
		}
		public int getArea() {
			return area;
		}
		public int getDam() {
			return dam;
		}
	}
	public static Dynamite_Type convertToDynamiteType(Weapon.Weapon_Type weapon_type){
		return mapWeaponTypeToDynamiteType.get(weapon_type);
	}
	public void explosion(){
		// The sprite is detached before the scene is notified.
		GameCreatorObject.remove(getParent(), this);
		explosionObservable.explosionEvent();
	}
	
}
