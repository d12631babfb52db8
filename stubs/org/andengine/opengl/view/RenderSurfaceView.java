// Stand-in for the AndEngine engine: the view the game is drawn on. Nothing is drawn; once it is
// laid out it lets the activity create the game, and it turns MotionEvents into TouchEvents in
// scene coordinates (surface size to camera size, plus the camera's XMin/YMin), one per pointer.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

public class RenderSurfaceView extends View {
	private Engine mEngine;
	private BaseGameActivity mActivity;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, BaseGameActivity pActivity) {
		mEngine = pEngine;
		mActivity = pActivity;
	}

	/** The game is created after the layout pass, not inside it. */
	@Override
	protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if (pWidth > 0 && pHeight > 0) {
			post(new Runnable() {
				@Override
				public void run() {
					// This runs on the UI thread; AndEngine calls it from the GL thread.
					mActivity.onSurfaceCreated();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		int action = pMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
				dispatch(pMotionEvent, i, TouchEvent.ACTION_MOVE);
			}
		} else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
		} else if (action == MotionEvent.ACTION_CANCEL) {
			dispatch(pMotionEvent, 0, TouchEvent.ACTION_CANCEL);
		}
		return true;
	}

	private void dispatch(MotionEvent pMotionEvent, int pPointerIndex, int pAction) {
		Camera camera = mEngine.getCamera();
		float x = camera.getXMin() + pMotionEvent.getX(pPointerIndex) * camera.getWidth() / getWidth();
		float y = camera.getYMin() + pMotionEvent.getY(pPointerIndex) * camera.getHeight() / getHeight();
		mEngine.onTouchEvent(new TouchEvent(x, y, pAction, pMotionEvent.getPointerId(pPointerIndex)));
	}
}
