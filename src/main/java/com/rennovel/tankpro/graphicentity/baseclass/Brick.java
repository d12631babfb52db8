/*
 * Models one destructible map tile as a collision body whose hit points are tied to its tile index
 * in a TMX layer. The constructor derives MAX_HP from the starting tile id and registers a static
 * body covering the tile. hit handles bullet collisions: it lowers hp, swaps the tile to a more
 * damaged frame, or destructs the brick. hitDamage handles explosion damage. selfDestruct removes
 * the body, spawns explosion cells and swaps in the tile shown after destruction. The tile
 * classification checks read the current tile id, so they change as the brick is damaged.
 */
package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.TileIndexUtils;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.BulletGoThroughBrick;
import com.rennovel.tankpro.graphicentity.Rocket;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;
import com.rennovel.tankpro.graphicentity.interfaces.ObjectOnMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.shape.IShape;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Brick implements ObjectOnMap, HitAble, TKGraphicEntity {
	public enum Brick_Type{
		NORMAL, HIGH, HIGHEST, RAO_CHAN
	}
	/**
	 * Maps raw tile ids to brick kinds. Any id that is not a key returns null, which never equals
	 * RAO_CHAN.
	 */
	public final static HashMap<Integer, Brick_Type> Index_Num_To_Brick_Type = new HashMap<Integer, Brick_Type>();
	
	static{
		Index_Num_To_Brick_Type.put(91, Brick_Type.RAO_CHAN);
		Index_Num_To_Brick_Type.put(92, Brick_Type.RAO_CHAN);
		Index_Num_To_Brick_Type.put(93, Brick_Type.RAO_CHAN);
		Index_Num_To_Brick_Type.put(108, Brick_Type.HIGH);
		Index_Num_To_Brick_Type.put(109, Brick_Type.HIGHEST);
		
		Index_Num_To_Brick_Type.put(100, Brick_Type.NORMAL);
		Index_Num_To_Brick_Type.put(101, Brick_Type.NORMAL);
		Index_Num_To_Brick_Type.put(102, Brick_Type.NORMAL);
		Index_Num_To_Brick_Type.put(103, Brick_Type.NORMAL);
		
		Index_Num_To_Brick_Type.put(104, Brick_Type.NORMAL);
		Index_Num_To_Brick_Type.put(105, Brick_Type.NORMAL);
		Index_Num_To_Brick_Type.put(106, Brick_Type.NORMAL);
		Index_Num_To_Brick_Type.put(107, Brick_Type.NORMAL);
	}

	private int hp = 4;
	private int MAX_HP = 4;
	private TMXLayer layer;
	private TMXTile brickTile;
	private int initTileIndex;
	private TKBody body;
		
	public Brick(TMXLayer layer, TMXTile brickTile, TKWorld pWorld, VertexBufferObjectManager vbo) {
		super();
		this.layer = layer;
		this.brickTile = brickTile;
		// Example: id 101 gives 4 - 0 = 4, 103 gives 3, 105 gives 2 and 107 gives 1. Integer
		// division makes 102 also give 4, and 100 gives 4 - 0 = 4 because -1/2 truncates to 0.
		this.MAX_HP = 4 - (brickTile.getPrivateTileId() - 101) / 2;
		hp = MAX_HP;
		// Captured before any damage so getNextTile can count frames from the starting tile.
		initTileIndex = brickTile.getPrivateTileId();
		// brickTile must already be assigned at this point, because getWidth and getHeight read
		// it.
		body = new TKBody(brickTile.getTileX(), brickTile.getTileY(), getWidth(), getHeight(), this, TKBody.STATIC_BODY);
		pWorld.addBody(body);
	}
	
	public boolean isUndestroyableByBullet() {
		return !isNormalBrick() && !isOneHitBrick();
	}
	@Override
	public float getX() {
		return brickTile.getTileX();
	}

	@Override
	public float getY() {
		return brickTile.getTileY();
	}
	
	@Override
	public float getWidth() {
		return brickTile.getTileWidth();
	}
	
	@Override
	public float getHeight() {
		return brickTile.getTileHeight();
	}
	
	public void changeTileIndex(int index){
		TileIndexUtils.changeTileIndex(brickTile, layer, index);
	}
	private int getCurrentTileIndex(){
		return brickTile.getPrivateTileId();
	}
	/**
	 * Advances two tile ids per lost hit point. Example: init 101, MAX_HP 4 and hp 2 give 101 + 2
	 * * 2 = 105.
	 */
	public int getNextTile(){//buoc chinh xac chi khi n <= MAX_HP
		return initTileIndex + (MAX_HP - hp) * 2;
	}
	public int getHp(){
		return hp;
	}
	public boolean isNormalBrick(){
		// Both bounds are inclusive and are checked against the current id, which moves as damage
		// frames are applied.
		return getCurrentTileIndex() >= 101 && getCurrentTileIndex() <= 108; 
	}
	public boolean isOneHitBrick(){
		return getCurrentTileIndex() >= 114 && getCurrentTileIndex() <= 116; 
	}
	public boolean isLastFrame(){
		return getCurrentTileIndex() == 107 || getCurrentTileIndex() == 108; 
	}
	public boolean isRaoChan(){
		return Index_Num_To_Brick_Type.get(getCurrentTileIndex()) == Brick_Type.RAO_CHAN;
	}
	/**
	 * Order: the body goes first so no more collisions reach it, then the explosion, then the tile
	 * is swapped for the destroyed frame.
	 */
	public void selfDestruct(TKWorld world) {
		world.destroy(body);
		GameCreatorObject.createExplosionCellsObject(10, 1, getX(), getY()).explosion();
		changeTileIndex(TileIndexUtils.getTileAfterDie(brickTile));
	}
	
	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld world, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity) {
		// Marked as handled before any filtering, so collisions that fall through the checks below
		// are also consumed.
		this.body.getData().markHandledCollision(userDataHitWith);
		// Only an owner that is a Bullet, and is not a Rocket, Tank or BulletGoThroughBrick, on a
		// tile that is not RAO_CHAN gets past this test.
		if(Index_Num_To_Brick_Type.get(getCurrentTileIndex()) != Brick_Type.RAO_CHAN && 
				!(userDataHitWith.getObjOwner() instanceof Rocket) && !(userDataHitWith.getObjOwner() instanceof Tank) && !(userDataHitWith.getObjOwner() instanceof BulletGoThroughBrick) &&
				userDataHitWith.getObjOwner() instanceof Bullet){
			Bullet bullet = (Bullet)userDataHitWith.getObjOwner();
			if(isNormalBrick()){
				hp -= bullet.getDamage();
				if(hp <= 0){
					GameCreatorObject.destruct(this);	
				}
				else if (bullet.getDamage() > 0) changeTileIndex(getNextTile());
			}
			else if(isOneHitBrick()) GameCreatorObject.destruct(this);
		}
	}

	@Override
	public void hitDamage(int dam) {
		// Tiles 109, 110, 111 and 113 ignore explosion damage entirely.
		if(brickTile.getPrivateTileId() == 110 || brickTile.getPrivateTileId() == 109
				|| brickTile.getPrivateTileId() == 113 || brickTile.getPrivateTileId() == 111) return;
		if(Index_Num_To_Brick_Type.get(getCurrentTileIndex()) == Brick_Type.RAO_CHAN){
			GameCreatorObject.destruct(this);	
		}
		// Unlike hit, this path lowers hp without changing the tile frame.
		hp -= dam;
		if(hp <= 0){
			GameCreatorObject.destruct(this);	
		}
	}
	public float getCenterX() {
		return getX() + getWidth()/2;
	}
	public float getCenterY() {
		return getY() + getHeight()/2;
	}
}
