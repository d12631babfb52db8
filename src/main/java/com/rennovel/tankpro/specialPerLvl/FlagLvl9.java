/*
 * A flag that calls in a plane strike, built like the level 15 flag as a sprite with a 1x1 static
 * body at its centre. When a PlayerTank touches it, it shows a short toast from the
 * waiting_for_plane string, asks GameCreatorObject for a plane boom at the stored point, and
 * removes itself. The target point must be set through the two setters before the hit, or both
 * coordinates stay 0.
 */
package com.rennovel.tankpro.specialPerLvl;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.R;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

import android.widget.Toast;

public class FlagLvl9 extends Sprite implements TKGraphicEntity, HitAble {

	public TKBody body = new TKBody(getX() + getWidth() / 2,
			getY() + getHeight() / 2, 1, 1, this, TKBody.STATIC_CAN_OVER);

	private int posThaBomX;
	private int posThaBomY;

	private TKWorld pWorld;

	public FlagLvl9(final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			TKWorld world) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		pWorld = world;
		world.addBody(body);
	}

	public void setPosThaBomX(int posThaBomX) {
		this.posThaBomX = posThaBomX;
	}

	public void setPosThaBomY(int posThaBomY) {
		this.posThaBomY = posThaBomY;
	}

	/**
	 * The body leaves the world first, then GameCreatorObject detaches the sprite from its parent.
	 */
	public void selfDestruct() {
		pWorld.destroy(body);
		GameCreatorObject.remove(getParent(), this);
	}

	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld world, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity) {
		// The collision is marked handled whether or not the hitter is a PlayerTank.
		body.getData().markHandledCollision(userDataHitWith);
		if (userDataHitWith.getObjOwner() instanceof PlayerTank) {
			GameCreatorObject.toast(mBaseGameActivity
					.getString(R.string.waiting_for_plane), Toast.LENGTH_SHORT);
			GameCreatorObject.addPlaneBoom(null, posThaBomX, posThaBomY,
					6);
			System.out.println("ADD PLANE BOOM " + posThaBomX + " "
					+ posThaBomY);
			selfDestruct();
		}
	}

}
