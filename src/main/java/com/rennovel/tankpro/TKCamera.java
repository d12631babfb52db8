/*
 * BoundCamera subclass whose two constructors, with or without movement bounds, pass straight to
 * the parent. It also keeps shake settings given through shakeScreen. Its scene-matrix and
 * centering overrides only call the parent's versions.
 */
package com.rennovel.tankpro;

import com.rennovel.utils.TimeCount;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.util.GLState;

public class TKCamera extends BoundCamera {
	
	public TKCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
	
	public TKCamera(float pX, float pY, float pWidth, float pHeight, float pBoundMinX, float pBoundMaxX, float pBoundMinY, float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight, pBoundMinX, pBoundMaxX, pBoundMinY, pBoundMaxY);
	}

	int shakeCount;
	private TimeCount timeCount;
	float pDuration;
	float deltaShakeX,deltaShakeY;
	float timePassed;
	
	/**
	 * Stores the duration, the per-axis offsets and a TimeCount built from the per-shake delay,
	 * and resets timePassed to 0; each call replaces the previous settings.
	 */
	public void shakeScreen(float d, float shakeX, float shakeY, long delayForEachShake){
		pDuration = d; deltaShakeX = shakeX; deltaShakeY = shakeY;
		
		timeCount = new TimeCount(delayForEachShake);
		
		timePassed = 0;
	}
	
	@Override
	public void onApplySceneMatrix(final GLState pGLState) {
		super.onApplySceneMatrix(pGLState);
	}
	
	@Override
	public void setCenter(float pCenterX, float pCenterY){
		super.setCenter(pCenterX, pCenterY);		
	}
}
