// Stand-in for the AndEngine engine: a camera that, while its bounds are enabled, keeps its view
// inside them (centred on them where they are smaller than the view).
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public BoundCamera(float pX, float pY, float pWidth, float pHeight, float pBoundMinX, float pBoundMaxX, float pBoundMinY, float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
		mBoundsXMin = pBoundMinX;
		mBoundsXMax = pBoundMaxX;
		mBoundsYMin = pBoundMinY;
		mBoundsYMax = pBoundMaxY;
		mBoundsEnabled = true;
	}

	public void setBounds(float pBoundsX, float pBoundsY, float pBoundsWidth, float pBoundsHeight) {
		mBoundsXMin = pBoundsX;
		mBoundsXMax = pBoundsX + pBoundsWidth;
		mBoundsYMin = pBoundsY;
		mBoundsYMax = pBoundsY + pBoundsHeight;
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (mBoundsEnabled) {
			pCenterX = clamp(pCenterX, mBoundsXMin + getWidth() / 2, mBoundsXMax - getWidth() / 2);
			pCenterY = clamp(pCenterY, mBoundsYMin + getHeight() / 2, mBoundsYMax - getHeight() / 2);
		}
		super.setCenter(pCenterX, pCenterY);
	}

	/** pMin above pMax means the bounds are smaller than the view: their middle is used. */
	private static float clamp(float pValue, float pMin, float pMax) {
		return pMin > pMax ? (pMin + pMax) / 2 : Math.max(pMin, Math.min(pMax, pValue));
	}
}
