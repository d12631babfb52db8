/*
 * Base class for animated sprites that take part in the collision world and can be hit, with a
 * shared death sequence. selfDestruct takes the body out of the world, shows an explosion in the
 * wrapped sprite's place and removes the sprite. It forwards the explosion's start and finish to
 * an optional listener, and once the explosion ends it detaches that sprite and queues it for
 * removal.
 */
package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKGraphicEntity;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class WrapperAnimatedSprite extends AnimatedSprite implements
TKGraphicEntity, HitAble {
	/**
	 * The constructor ignores world and never sets this field; a subclass assigns it, and
	 * selfDestruct passes it to world.destroy.
	 */
	protected TKBody body;
	
	public WrapperAnimatedSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			TKWorld world) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void selfDestruct(final MainGameScene scene, TKWorld world,
			final IAnimationListener listener) {
		// The body is destroyed first so no further collisions are reported while the explosion
		// plays.
		world.destroy(body);
		final AnimatedSprite explosion = GameCreatorObject.createExplosion(this.getX(), this.getY(), this);
		// Plays once at 100 ms per frame. Only the start and finish callbacks are forwarded, and
		// each is guarded so listener may be null.
		explosion.animate(100, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				if(listener != null)	listener.onAnimationStarted(pAnimatedSprite, pInitialLoopCount);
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
				// The explosion is both detached from its parent and put on the scene's remove
				// queue before the caller's listener is told it finished.
				GameCreatorObject.remove(pAnimatedSprite.getParent(), pAnimatedSprite);
				scene.getQueueRemoveShape().add(pAnimatedSprite);
				if(listener != null)	listener.onAnimationFinished(pAnimatedSprite);
			}
		});
		scene.attachChild(explosion);
		GameCreatorObject.remove(this);
	}
}
