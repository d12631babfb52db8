/*
 * A four-button HUD d-pad. A button's press records its direction and its release clears it, and
 * each frame the held direction goes to the AnalogListener while pId is set. The buttons form a
 * plus, with left and right on one row, up above them and down below, built upward so pY is the
 * pad's bottom edge. Any touch down on the HUD sets pId, and any up or cancel clears both pId and
 * the direction.
 */
package com.rennovel.control;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DPadAnimatedSprite extends HUD {

	// Constants
	private static final int INVALID_ID = -1;

	// Fields
	private int pId = INVALID_ID;

	private ButtonSprite up;
	private ButtonSprite down;
	private ButtonSprite left;
	private ButtonSprite right;

	/**
	 * Direction of the pressed button, null when none; the button callbacks write it and
	 * onManagedUpdate reads it.
	 */
	private AnalogDirection currentDirection;

	private AnalogListener mAnalogListener;

	public DPadAnimatedSprite(float pX, float pY, ITiledTextureRegion pUpRegion,
			ITiledTextureRegion pDownRegion, ITiledTextureRegion pLeftRegion,
			ITiledTextureRegion pRightRegion, Camera pCamera,
			VertexBufferObjectManager pVbo, AnalogListener pAnalogListener) {

		setCamera(pCamera);
		// With pX 0, pY 480 and 64 px regions: up (64,288), down (64,416), left (0,352), right
		// (128,352).
		float upX = pX + pLeftRegion.getWidth();
		float upY = pY - pDownRegion.getHeight() - pLeftRegion.getHeight() - pUpRegion.getHeight();

		// The button callbacks only write currentDirection; reporting happens in onManagedUpdate.
		up = new ButtonSprite(upX, upY, pUpRegion, pVbo){

			@Override
			public void onActionDown() {
				currentDirection = AnalogDirection.Up;
			}

			@Override
			public void onActionUp() {
				currentDirection = null;
			}

		};
		float downX = pX + pLeftRegion.getWidth();
		float downY = pY - pDownRegion.getHeight();

		down = new ButtonSprite(downX, downY, pDownRegion, pVbo){

			@Override
			public void onActionDown() {
				currentDirection = AnalogDirection.Down;
			}

			@Override
			public void onActionUp() {
				currentDirection = null;
			}

		};

		float leftX = pX;
		float leftY = pY - pDownRegion.getHeight() - pLeftRegion.getHeight();

		left = new ButtonSprite(leftX, leftY, pLeftRegion, pVbo){

			@Override
			public void onActionDown() {
				currentDirection = AnalogDirection.Left;

			}

			@Override
			public void onActionUp() {
				currentDirection = null;
			}

		};

		float rightX = pX + pLeftRegion.getWidth() + pUpRegion.getWidth();
		float rightY = pY - pDownRegion.getHeight() - pRightRegion.getHeight();

		right = new ButtonSprite(rightX, rightY, pRightRegion, pVbo){

			@Override
			public void onActionDown() {
				currentDirection = AnalogDirection.Right;
			}

			@Override
			public void onActionUp() {
				currentDirection = null;
			}

		};

		attachChild(up);
		attachChild(down);
		attachChild(left);
		attachChild(right);

		registerTouchArea(up);
		registerTouchArea(down);
		registerTouchArea(left);
		registerTouchArea(right);

		mAnalogListener = pAnalogListener;

	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		super.onSceneTouchEvent(pSceneTouchEvent);

		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();

		x = x - mCamera.getXMin();
		y = y - mCamera.getYMin();

		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			// pId is just a held flag set to 1 for any pointer, so an up from any pointer clears
			// it.
			pId = 1;
			break;
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			// A release off the buttons leaves them pressed, so the held direction is cleared here.
			pId = INVALID_ID;
			currentDirection = null;
			break;
		}

		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// A down that starts off the buttons sets pId but no direction, so nothing is sent.
		if (pId != INVALID_ID && currentDirection != null) {
			mAnalogListener.onControlChange(currentDirection);
		}
	}
}
