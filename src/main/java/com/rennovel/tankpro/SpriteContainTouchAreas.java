/*
 * A sprite that sorts children into a list of touch areas or a list of button sprites as they are
 * attached, so callers can get them back through the getters.
 */
package com.rennovel.tankpro;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class SpriteContainTouchAreas extends Sprite {

	private ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	private ArrayList<ButtonSprite> buttonSprites = new ArrayList<ButtonSprite>();
	SpriteContainTouchAreas(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
	
	/**
	 * Returns the live list, not a copy, so any change the caller makes also changes what this
	 * sprite holds.
	 */
	public ArrayList<ITouchArea> getTouchAreas(){
		return touchAreas;
	}
	
	public ArrayList<ButtonSprite> getButtonSprites(){
		return buttonSprites;
	}
	
	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		// The ITouchArea test comes first, so a child that matches both types goes only into
		// touchAreas. A child of neither type is attached without being recorded.
		if(pEntity instanceof ITouchArea){
			this.touchAreas.add((ITouchArea)pEntity);
		}else if(pEntity instanceof ButtonSprite){
			this.buttonSprites.add((ButtonSprite)pEntity);
		}
		super.attachChild(pEntity);
	}

}
