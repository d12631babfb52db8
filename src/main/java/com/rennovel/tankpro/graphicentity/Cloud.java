/*
 * A decorative cloud and its shadow, both frames from the clouds tile map, that drift across the
 * scene. fly(scene, tank) attaches both sprites, picks random start and end points just outside
 * the camera bounds and a shared duration of 30 to 40 s, then moves each sprite along its path.
 * After a 0.01 s delay each sprite is removed from its parent. The cloud's path is pushed 40 px
 * further out at both ends than the shadow's, so the two sprites separate slightly as they travel.
 */
package com.rennovel.tankpro.graphicentity;

import android.graphics.Point;

import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.TankProActivity;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;

import java.util.Observable;
import java.util.Observer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Cloud implements Observer{

	private AnimatedSprite cloud;
	private AnimatedSprite shadow;
	private final int FAR_X_DISTANCE = 2 * TankProActivity.CAMERA_WIDTH;
	private final int FAR_Y_DISTANCE = 2 * TankProActivity.CAMERA_HEIGHT;
	private final int PIXELS_PER_S = 10;
	private final float DELTA_AREA = 300;
	/**
	 * Range of the flight duration, in seconds.
	 */
	private final float MIN_TIME = 30, MAX_TIME = 40;

	/**
	 * @index là index của 1 cloud trong tilemap
	 * @param index
	 * @param vbo
	 */
	public Cloud(int index, VertexBufferObjectManager vbo) {
		// Both sprites start far off-screen; fly positions them through its modifiers.
		cloud = new AnimatedSprite(-1000, -1000, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.CLOUDS_ID), vbo);
		shadow = new AnimatedSprite(-1000, -1000, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.CLOUDS_ID), vbo);
		cloud.setCurrentTileIndex(index);
		// The shadow uses the tile right after the cloud's, so index + 1 must also be a valid
		// tile.
		shadow.setCurrentTileIndex(index + 1);
	}

	public void fly(int i) {
	}

	/*
	 * Random point just outside the camera area, on a horizontal or a vertical edge
	 */
	public Point getPointOutOfArea(boolean isHorizontalRandom){
		// Example with the camera spanning x 0..800: a horizontal pick gives x in [-300, 1100],
		// and y is either 300 above the top edge or 300 below the bottom edge. A vertical pick
		// does the same with the axes swapped.
		Point p = new Point();
		if (isHorizontalRandom) {
			p.x = (int) GameCreatorObject.getRandom(TankProActivity.mCamera.getXMin() - DELTA_AREA, TankProActivity.mCamera.getXMax() + DELTA_AREA);
			p.y = (int) ((GameCreatorObject.getRandom(2.0f) == 0) ? TankProActivity.mCamera.getYMin() - DELTA_AREA : TankProActivity.mCamera.getYMax() + DELTA_AREA);
		} else {
			p.x = (int) ((GameCreatorObject.getRandom(2.0f) == 0) ? TankProActivity.mCamera.getXMin() - DELTA_AREA : TankProActivity.mCamera.getXMax() + DELTA_AREA);
			p.y = (int) GameCreatorObject.getRandom(TankProActivity.mCamera.getYMin() - DELTA_AREA, TankProActivity.mCamera.getYMax() + DELTA_AREA);
		}
		return p;
	}

	public void genPosXPosY(Point i, Point o) {
		
		
	}
	/*
	 * Moves the cloud and its shadow between two points outside the camera area
	 */
	public void fly(final MainGameScene scene, final PlayerTank tank){
		// Shadow is attached first so the cloud is drawn over it.
		scene.attachChild(shadow);
		scene.attachChild(cloud);
				// Start and end edges are chosen independently, so a path can cross the view or
				// skirt one side.
				Point ptStart = getPointOutOfArea(GameCreatorObject.getRandomBoolean());
				Point ptDest = getPointOutOfArea(GameCreatorObject.getRandomBoolean());
				// One duration for both modifiers keeps cloud and shadow in step over time.
				float time = GameCreatorObject.getRandomFloat(MIN_TIME, MAX_TIME);
				shadow.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(time, ptStart.x, ptDest.x), new MoveYModifier(time, ptStart.y, ptDest.y)), new DelayModifier(0.01f, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						GameCreatorObject.remove(shadow.getParent(), shadow);
					}
				})));
				// Example: start (-300,100) and destination (1100,500) move the cloud from
				// (-340,60) to (1140,540) while the shadow runs from (-300,100) to (1100,500).
				int boostCloud = 40;
				cloud.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(time, ptStart.x-boostCloud, ptDest.x+boostCloud), new MoveYModifier(time, ptStart.y-boostCloud, ptDest.y+boostCloud)), new DelayModifier(0.01f, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						GameCreatorObject.remove(cloud.getParent(), cloud);
						
					}
				})));
		
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof Direction){
			Direction direction = (Direction) data;
			switch (direction) {
			default:
				break;
			}
		}
	}

}
