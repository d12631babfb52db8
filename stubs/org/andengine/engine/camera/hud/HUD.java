// Stand-in for the AndEngine engine: a scene fixed to the camera, drawn over the game scene. Its
// children sit relative to the camera, so its touch areas are hit-tested at the touch minus the
// camera's XMin/YMin; the touch itself keeps its scene coordinates.
package org.andengine.engine.camera.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class HUD extends Scene {
	protected Camera mCamera;

	public void setCamera(Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	protected float[] getTouchAreaPoint(TouchEvent pSceneTouchEvent) {
		// Unlike the engine, which gives the HUD a touch already moved into camera coordinates, a
		// HUD touch listener here gets scene coordinates.
		return new float[] { pSceneTouchEvent.getX() - mCamera.getXMin(), pSceneTouchEvent.getY() - mCamera.getYMin() };
	}
}
