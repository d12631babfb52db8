package com.rennovel.control;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Single-sprite pad; while it is held it reports to the listener, every frame, the direction of
 * the last touch down or move on it from the sprite's centre.
 */
public class DPadControl extends HUD {

	// Fields
	private Sprite sprite;
	private AnalogListener mAnalogListener;
	private AnalogDirection currentDirection;
	
	public DPadControl(float pX, float pY, ITextureRegion pRegion,
			Camera pCamera, VertexBufferObjectManager pVbo, AnalogListener pAnalogListener) {
		
		setCamera(pCamera);
		
		sprite = new Sprite(pX, pY, pRegion, pVbo){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// The dominant axis wins, a tie goes to the vertical one and the exact centre holds
				// nothing, as in AnalogControl.
				float dx = pTouchAreaLocalX - getWidth() / 2, dy = pTouchAreaLocalY - getHeight() / 2;
				int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_DOWN || action == TouchEvent.ACTION_MOVE)
					currentDirection = dx == 0 && dy == 0 ? null : Math.abs(dx) > Math.abs(dy)
							? (dx < 0 ? AnalogDirection.Left : AnalogDirection.Right)
							: (dy < 0 ? AnalogDirection.Up : AnalogDirection.Down);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
			
		};
		
		// Registered before it is attached, and both happen before the first touch can arrive.
		this.registerTouchArea(sprite);
		
		mAnalogListener = pAnalogListener;
		attachChild(sprite);
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// A release, on the pad or off it, forgets the held direction.
		int action = pSceneTouchEvent.getAction();
		if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL)
			currentDirection = null;
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (currentDirection != null)
			mAnalogListener.onControlChange(currentDirection);
	}

}
