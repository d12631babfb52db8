/*
 * A capturable flag. It adds a 1x1 body at the sprite's centre to the world and registers the
 * scene as an observer. When a PlayerTank reaches it, it shows a toast, notifies the scene with
 * FLAG_COUNT_CAPTURE, then removes its body and sprite. Collisions with anything else are only
 * marked handled.
 */
package com.rennovel.tankpro.graphicentity;

import android.widget.Toast;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;
import com.rennovel.tankpro.R;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import java.util.ArrayList;
import java.util.Observable;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class FlagCount extends Sprite implements TKGraphicEntity, HitAble {

	public FlagCount(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,  TKWorld world, MainGameScene scene) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		pWorld = world;
		world.addBody(body);
		
		notifyToScene = new NotifyToScene();
		notifyToScene.addObserver(scene);
	}
	
	/**
	 * Field initializers run after super(), so this body uses the position and size already set.
	 * The field is also set before the constructor body calls world.addBody(body).
	 */
	public TKBody body = new TKBody(getX() + getWidth() / 2, getY() + getHeight() / 2, 1, 1, this, TKBody.STATIC_CAN_OVER);
	private TKWorld pWorld;
	private NotifyToScene notifyToScene;
	
	/**
	 * Removes both the collision body from the world and the sprite from the scene.
	 */
	public void selfDestruct(){
		pWorld.destroy(body);
		GameCreatorObject.remove(this);
	}
	

	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene, TKWorld world,
			ArrayList<IShape> queueRemoveShape, BaseGameActivity mBaseGameActivity) {
		body.getData().markHandledCollision(userDataHitWith);
		
		if(userDataHitWith.getObjOwner() instanceof PlayerTank){
			GameCreatorObject.toast(mBaseGameActivity.getString(R.string.eat_flag), Toast.LENGTH_SHORT);
			// Notifies the scene before selfDestruct removes the flag.
			notifyToScene.notifyToScene();
			selfDestruct();
		}
		
	}
	
	/**
	 * java.util.Observable skips notifyObservers unless setChanged was called first.
	 */
	class NotifyToScene extends Observable{
		
		public void notifyToScene(){
			setChanged();
			notifyObservers(ParamObervable.FLAG_COUNT_CAPTURE);
		}
	}

}
