/*
 * A pickup flag: a sprite that also owns a 1x1 static body at its centre in the collision world.
 * When a PlayerTank touches it, the tank is set to carry the flag and the flag removes both its
 * body and its sprite. Hits from anything else are only marked handled.
 */
package com.rennovel.tankpro.specialPerLvl;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class FlagLvl15 extends Sprite implements TKGraphicEntity, HitAble {

	/**
	 * Field initializers run after the Sprite constructor, so position and size are already set: a
	 * 32x32 sprite at (100, 200) gets its body at (116, 216).
	 */
	public TKBody body = new TKBody(getX() + getWidth() / 2,
			getY() + getHeight() / 2, 1, 1, this, TKBody.STATIC_CAN_OVER);

	private TKWorld pWorld;

	public FlagLvl15(final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			TKWorld world) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		pWorld = world;
		world.addBody(body);
	}

	public void selfDestruct() {
		pWorld.destroy(body);
		GameCreatorObject.remove(getParent(), this);
	}

	@Override
	public void hit(CollisionData userDataHitWith, MainGameScene pScene,
			TKWorld world, ArrayList<IShape> queueRemoveShape,
			BaseGameActivity mBaseGameActivity) {
		body.getData().markHandledCollision(userDataHitWith);
		if (userDataHitWith.getObjOwner() instanceof PlayerTank) {
			((PlayerTank) userDataHitWith.getObjOwner()).setCarryFlag(true);
			selfDestruct();
		}
	}
}
