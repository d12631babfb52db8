// Stand-in for the AndEngine engine: the root of an entity tree. It hands touches to its child
// scene, then to its touch areas, and is updated and drawn before its child scene.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private Scene mChildScene;
	private Background mBackground;

	public void registerTouchArea(ITouchArea pTouchArea) {
		synchronized (mTouchAreas) {
			mTouchAreas.add(pTouchArea);
		}
	}

	public void setChildScene(Scene pChildScene) {
		mChildScene = pChildScene;
	}

	/**
	 * This stub only stores the background and never uses it; AndEngine's Scene draws it before
	 * its children.
	 */
	public void setBackground(Background pBackground) {
		mBackground = pBackground;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Scene childScene = mChildScene;
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, pCamera);
		Scene childScene = mChildScene;
		if (childScene != null) {
			childScene.onDraw(pGLState, pCamera);
		}
	}

	/** The point a touch is hit-tested at against this scene's touch areas. */
	protected float[] getTouchAreaPoint(TouchEvent pSceneTouchEvent) {
		return new float[] { pSceneTouchEvent.getX(), pSceneTouchEvent.getY() };
	}

	/**
	 * The child scene gets the touch first; then the visible touch areas that contain it, the last
	 * registered first, until one returns true. Subclasses add their own handling around this.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		Scene childScene = mChildScene;
		if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		float[] point = getTouchAreaPoint(pSceneTouchEvent);
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			ITouchArea touchArea;
			synchronized (mTouchAreas) {
				if (i >= mTouchAreas.size()) {
					continue;
				}
				touchArea = mTouchAreas.get(i);
			}
			if (touchArea instanceof IEntity && !isShown((IEntity) touchArea)) {
				continue;
			}
			if (touchArea.contains(point[0], point[1])) {
				float[] local = touchArea.convertSceneToLocalCoordinates(point[0], point[1]);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the entity and all its parents are visible. */
	private static boolean isShown(IEntity pEntity) {
		for (IEntity entity = pEntity; entity != null; entity = entity.getParent()) {
			if (!entity.isVisible()) {
				return false;
			}
		}
		return true;
	}
}
