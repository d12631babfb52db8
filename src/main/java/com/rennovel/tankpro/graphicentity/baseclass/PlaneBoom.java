/*
 * Stages a plane bomber that enters diagonally, shakes while it flies, drops an explosion on a
 * marked point and leaves. The constructor places the sprite below and to the left of the mark and
 * rotates it 45 degrees. fly runs three modifiers in parallel: a shake, a 600-by-minus-600 move
 * over 10 seconds that queues the plane for removal at its end, and a 3.5-second delay that fires
 * explosion cells at markX and markY with the current area.
 */
package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.tankpro.ExplosionCells;
import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.utils.ShakeModifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class PlaneBoom extends AnimatedSprite {
	/**
	 * Read only when the 3.5-second delay fires, so setArea takes effect if called any time before
	 * then. Defaults to 5.
	 */
	private int area = 5;
	private float markX, markY;
	private Tank pTank;

	public PlaneBoom(float pX, float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final Tank pTank, final float markX, final float markY) {
		// The pX and pY arguments are not used. The start is derived from the mark: centred on it,
		// then shifted 300 - 30 = 270 left and 300 down.
		super(markX - pTiledTextureRegion.getWidth() / 2 - 300 + 30, markY
				- pTiledTextureRegion.getHeight() / 2 + 300, pTiledTextureRegion, pVertexBufferObjectManager);
		this.setRotationCenter(getWidth() / 2, getHeight() / 2);
		this.setRotation(45);
		this.markX = markX;
		this.markY = markY;
		this.pTank = pTank;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void fly() {
		// After 3.5 of the move's 10 seconds the plane has moved 210 right and 210 up, to an
		// offset of -60, +90 from the centred mark. The bomb still lands on the mark itself, since
		// it uses markX and markY, not the plane's position.
		registerEntityModifier(new ParallelEntityModifier(new ShakeModifier(8, 1,
				0, 50), new MoveByModifier(10, 600, -600,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Removal goes through the scene's queue instead of detaching here
								// inside the modifier callback.
								GameCreatorObject.currentScene.getQueueRemoveShape().add(PlaneBoom.this);
							}
						}),
						new DelayModifier(3.5f, new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								ExplosionCells explosionCells = GameCreatorObject
										.createExplosionCellsObject(10, area, markX,
												markY);
								explosionCells.planeExplosion();
							}
						})));
	}
}
