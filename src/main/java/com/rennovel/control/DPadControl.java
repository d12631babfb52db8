package com.rennovel.control;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Single-sprite pad that only logs touch coordinates; the listener is stored but never called
 * here.
 */
public class DPadControl extends HUD {

	// Fields
	private Sprite sprite;
	private AnalogListener mAnalogListener;
	
	public DPadControl(float pX, float pY, ITextureRegion pRegion,
			Camera pCamera, VertexBufferObjectManager pVbo, AnalogListener pAnalogListener) {
		
		setCamera(pCamera);
		
		sprite = new Sprite(pX, pY, pRegion, pVbo){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				System.out.println("TOUCH X " + pTouchAreaLocalX + " Y " + pTouchAreaLocalY);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			
		};
		
		// Registered before it is attached, and both happen before the first touch can arrive.
		this.registerTouchArea(sprite);
		
		mAnalogListener = pAnalogListener;
		attachChild(sprite);
	}

}
