/*
 * A HUD virtual joystick. A touch outside a disabled rectangle claims the stick for that pointer.
 * In movable mode the base is placed under the touch, and in static mode it stays put; either way
 * the knob follows the finger, clamped to the base's box. Touch handling only records deltaX and
 * deltaY from the base centre, and each frame onManagedUpdate turns them into a direction, rotates
 * the base and notifies the listener while the stick is held. After release both sprites drop to
 * half alpha and are hidden once DELAY_TIME_RELEASE has passed.
 */
package com.rennovel.control;

import android.graphics.Rect;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class AnalogControl extends HUD {

	// Constants
	private static final int INVALID_POINTER_ID = -1;
	private static final int DELTA_ANOTHER_SPRITE = 60;

	/**
	 * Milliseconds after release before onManagedUpdate hides the base and knob.
	 */
	private static final long DELAY_TIME_RELEASE = 700;

	// Fields
	private int mActivePointerID = INVALID_POINTER_ID;

	// MovableControl: the base follows the touch; StaticControl: the base stays in the corner
	private static AnalogControlState state = AnalogControlState.StaticControl;

	/**
	 * Camera-relative rectangle, tested with int coordinates, where touches are refused; the
	 * holding pointer entering it releases the stick.
	 */
	private Rect mAreaDisabled;

	// Animated sprite background
	private AnimatedSprite base;

	// Sprite Knob
	private Sprite knob;

	private IOnScreenControlListener mIOnScreenControlListener;

	/**
	 * Centre of the base in camera-relative coordinates, the origin that deltaX and deltaY are
	 * measured from.
	 */
	private float actionDownX;
	private float actionDownY;

	/**
	 * Last position of the holding pointer, used by ACTION_MOVE to drop jumps of 10 px or more on
	 * either axis.
	 */
	private float prevX;
	private float prevY;


	public AnalogControl(AnimatedSprite base, Sprite knob, Camera camera,
			IOnScreenControlListener pOnScreenControlListener, Rect pAreaDisabled) {

		setCamera(camera);
		this.base = base;
		this.knob = knob;

		this.attachChild(base);
		this.registerTouchArea(base);

		this.attachChild(knob);
		this.registerTouchArea(knob);
		base.setVisible(false);
		knob.setVisible(false);

		mIOnScreenControlListener = pOnScreenControlListener;
		mAreaDisabled = pAreaDisabled;

		// state is static, so the mode is shared by every instance and each new control resets it
		// to MovableControl.
		state = AnalogControlState.MovableControl;


	}

	public AnalogControlState getState() {
		return state;
	}

	/**
	 * Entering StaticControl pins the base to the camera's bottom-left corner, centres the knob
	 * and makes the base centre the new origin, so later deltas measure from there.
	 */
	public void switchControl() {
		if(state == AnalogControlState.MovableControl){
			state = AnalogControlState.StaticControl;

			base.setPosition(0, mCamera.getHeight()-base.getHeight());
			setPositionForKnob(base.getX() + base.getWidth()/2f, base.getY() + base.getHeight()/2f);

			actionDownX = base.getX() + base.getWidth() / 2;
			actionDownY = base.getY() + base.getHeight() / 2;
		}
		else{
			state = AnalogControlState.MovableControl;
		}
	}

	private float deltaX, deltaY;
	/**
	 * Clamps the requested knob centre to the base's bounding box, a square rather than a circle,
	 * then places the knob by its top-left. E.g. a 100x100 base at (0,380) has centre (50,430), so
	 * a request of (200,400) becomes (100,400).
	 */
	private void setPositionForKnob(float pX, float pY) {

		float tempNewX = pX;
		float tempNewY = pY;

		float centerBaseX = base.getX() + base.getWidth()/2f;
		float centerBaseY = base.getY() + base.getHeight()/2f;

		if (tempNewX < centerBaseX - base.getWidth()/2f) {
			tempNewX = centerBaseX - base.getWidth()/2f;
		}
		else if (tempNewX > (centerBaseX) + base.getWidth()/2f) {
			tempNewX = (centerBaseX) + base.getWidth()/2f;
		}

		if (tempNewY < centerBaseY - base.getHeight()/2f) {
			tempNewY = centerBaseY - base.getHeight()/2f;
		}
		else if (tempNewY > (centerBaseY) + base.getHeight()/2f) {
			tempNewY = (centerBaseY) + base.getHeight()/2f;
		}

		knob.setPosition(tempNewX - knob.getWidth() / 2, tempNewY - knob.getHeight() / 2);

	}


	private long timePressed;
	private long timeRelease;
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);


		// Hides only when no pointer holds the stick; timeRelease starts at 0, so the stick begins
		// hidden.
		if(System.currentTimeMillis() - timeRelease > DELAY_TIME_RELEASE && mActivePointerID == INVALID_POINTER_ID){
			base.setVisible(false);
			knob.setVisible(false);
		}
		if(mActivePointerID != INVALID_POINTER_ID)
		{
			// Tile 1 is the pressed look of the base, tile 0 the idle one.
			base.setCurrentTileIndex(1);
			// Horizontal wins only when strictly larger, so a tie goes vertical, and a zero delta
			// sends nothing. Screen y grows downward, so negative deltaY is Up. E.g. delta
			// (-30,12) gives Left. The listener is called every frame while held, not just on
			// change.
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				if (deltaX < 0) {
					//Left
					base.setRotation(AnalogDirection.Left.getRotation());
					mIOnScreenControlListener.onControlChange(this, AnalogDirection.Left);
				}
				else if (deltaX > 0) {
					//Right
					base.setRotation(AnalogDirection.Right.getRotation());
					mIOnScreenControlListener.onControlChange(this, AnalogDirection.Right);
				}
			}
			else {
				if (deltaY < 0) {
					//Up
					base.setRotation(AnalogDirection.Up.getRotation());
					mIOnScreenControlListener.onControlChange(this, AnalogDirection.Up);
				}
				else if (deltaY > 0) {
					//Down
					base.setRotation(AnalogDirection.Down.getRotation());
					mIOnScreenControlListener.onControlChange(this, AnalogDirection.Down);
				}

			}
		}
		else{
			base.setCurrentTileIndex(0);
		}

	}

	//Move in to screen
	private void standardPosition(){
		// Pushes the base fully inside the camera, then recentres the origin on the clamped base
		// so deltas use where the base really sits.
		if(base.getX() < 0)
			base.setPosition(0, base.getY());
		else if(base.getX() > mCamera.getWidth() - base.getWidth())
			base.setPosition(mCamera.getWidth() - base.getWidth(), base.getY());
		if(base.getY() < 0)
			base.setPosition(base.getX(), 0);
		else if(base.getY() > mCamera.getHeight() - base.getHeight())
			base.setPosition(base.getX(), mCamera.getHeight() - base.getHeight());

		actionDownX = base.getX() + base.getWidth() / 2;
		actionDownY = base.getY() + base.getHeight() / 2;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		super.onSceneTouchEvent(pSceneTouchEvent);



		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();

		// Converts scene coordinates to camera-relative ones, the space the HUD sprites and
		// mAreaDisabled are compared in.
		x = x - mCamera.getXMin();
		y = y - mCamera.getYMin();

		// If the holding pointer strays into the disabled area, the stick is released exactly as
		// on ACTION_UP.
		if(mAreaDisabled.contains((int)x, (int)y))
		{	
			//clear

			if(mActivePointerID == pSceneTouchEvent.getPointerID())
			{
				//ResetControl.
				mActivePointerID = INVALID_POINTER_ID;
				base.setAlpha(0.5f);
				knob.setAlpha(0.5f);
				setPositionForKnob(base.getX() + base.getWidth()/2f, base.getY() + base.getHeight()/2f);
				timeRelease = System.currentTimeMillis();
			}
			return false;
		}


		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			// The first down claims the stick; downs from other pointers while it is held return
			// early.
			if(mActivePointerID == INVALID_POINTER_ID){
				timePressed = System.currentTimeMillis();
				mActivePointerID = pSceneTouchEvent.getPointerID();
			}
			if(mActivePointerID != pSceneTouchEvent.getPointerID())
				return false;
			// After the claim above, mActivePointerID is never INVALID_POINTER_ID here, so only
			// StaticControl keeps the old origin; otherwise the origin moves to the touch.
			if(base.isVisible() && mActivePointerID == INVALID_POINTER_ID || state == AnalogControlState.StaticControl)
			{
				//not move
			}
			else
			{
				//is moveable
				actionDownX = x;
				actionDownY = y;
				timePressed = System.currentTimeMillis();
			}

			// Centring on the origin and then clamping can shift the origin, so the deltas below
			// come from the clamped centre.
			base.setPosition(actionDownX - base.getWidth() / 2f, actionDownY - base.getHeight() / 2f);
			standardPosition();
			base.setAlpha(1.0f);
			knob.setAlpha(1.0f);
			base.setVisible(true);
			knob.setVisible(true);

			setPositionForKnob(x,y);

			deltaX = x - actionDownX;
			deltaY = y - actionDownY;

			break;
		case TouchEvent.ACTION_MOVE:
			if(pSceneTouchEvent.getPointerID() == mActivePointerID)
			{
				// A jump is ignored, but prevX and prevY still update below, so the next small
				// move from the new spot is accepted.
				if(Math.abs(prevX - x) < 10 && Math.abs(prevY - y) < 10)
				{
					setPositionForKnob(x,y);

					deltaX = x - actionDownX;
					deltaY = y - actionDownY;	
				}
			}
			break;

		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL:
			// Release returns the knob to the base centre and starts the hide timer; deltaX and
			// deltaY keep their last values, but onManagedUpdate no longer reads them.
			if(mActivePointerID == pSceneTouchEvent.getPointerID())
			{
				//ResetControl.
				mActivePointerID = INVALID_POINTER_ID;
				base.setAlpha(0.5f);
				knob.setAlpha(0.5f);
				setPositionForKnob(base.getX() + base.getWidth()/2f, base.getY() + base.getHeight()/2f);
				timeRelease = System.currentTimeMillis();

			}
			break;
		}

		// Updated only for the pointer that holds the stick, so another finger's events leave the
		// jump filter's reference point alone.
		if(mActivePointerID == pSceneTouchEvent.getPointerID()){
			prevX = x;
			prevY = y;
		}

		return false;
	}

	public enum AnalogControlState
	{
		MovableControl, StaticControl
	}

	/**
	 * Called every frame while the stick is held off-centre, with the same direction repeated.
	 */
	public interface IOnScreenControlListener {
		public void onControlChange(final AnalogControl pAnalogControl, final AnalogDirection direction);
	}
}
