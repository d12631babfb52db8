/*
 * Rocket the player steers: its explosion is also reported to the player tank, the camera chases
 * it until then, and move accepts only turns.
 */
package com.rennovel.tankpro.graphicentity;

import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.Direction;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.TankProActivity;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RocketControlable extends Rocket {

	private Direction currentDirection;

	public RocketControlable(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PlayerTank pTank,
			TKWorld pWorld, MainGameScene pScene) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pTank, pWorld, pScene);
		rocketExplosion.addObserver(pTank);
		TankProActivity.mCamera.setChaseEntity(this);
	}

	@Override
	public void move(Direction currentDirection) {
		// ignore the same direction and direct reversals
		if (this.currentDirection == currentDirection
				|| (currentDirection == Direction.LEFT && this.currentDirection == Direction.RIGHT)
				|| (currentDirection == Direction.UP && this.currentDirection == Direction.DOWN)
				|| (currentDirection == Direction.RIGHT && this.currentDirection == Direction.LEFT)
				|| (currentDirection == Direction.DOWN && this.currentDirection == Direction.UP))
			return;
		// The field is still null when the Rocket constructor's initial move arrives here, so that
		// first direction always passes.
		this.currentDirection = currentDirection;
		super.move(currentDirection);
	}

}
