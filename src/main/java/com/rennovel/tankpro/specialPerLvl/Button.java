/*
 * A trigger sized and drawn from the TRIGGERS_ID tiled region. Its body comes from BodyEvent, and
 * an AnimatedSprite at the same top-left point, exposed through getSprite, shows it starting on
 * tile 0. Subclasses supply event, and nextFrame and prevFrame step the shown tile by one.
 */
package com.rennovel.tankpro.specialPerLvl;

import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.ui.activity.BaseGameActivity;

public abstract class Button extends BodyEvent {
	private AnimatedSprite sprite;

	public Button(float x, float y, TKWorld pWorld,
			BaseGameActivity pActivity) {
		// Size comes from the TRIGGERS_ID region, so the body matches the button graphic before its
		// 5-unit inset.
		super(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TRIGGERS_ID)
				.getWidth(), Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TRIGGERS_ID)
				.getHeight(), pWorld);
		sprite = new AnimatedSprite(x, y,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TRIGGERS_ID),
				pActivity.getVertexBufferObjectManager());
		sprite.setCurrentTileIndex(0);
	}

	public AnimatedSprite getSprite() {
		return sprite;
	}

	public void nextFrame() {
		// There is no bounds check here, so the caller keeps the index inside the region's tile
		// count.
		sprite.setCurrentTileIndex(sprite.getCurrentTileIndex() + 1);
	}

	public void prevFrame() {
		sprite.setCurrentTileIndex(sprite.getCurrentTileIndex() - 1);
	}
}
