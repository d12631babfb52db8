// Stand-in for the AndEngine engine: a button showing tile 0 normally and tile 1 (tile 0 if the
// region has only one) while pressed; a release on it after a press is a click.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	private final OnClickListener mOnClickListener;
	private boolean mPressed;

	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
	}

	public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mOnClickListener = pOnClickListener;
	}

	private void setPressed(boolean pPressed) {
		mPressed = pPressed;
		setCurrentTileIndex(pPressed && getTileCount() > 1 ? 1 : 0);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// This stub has no disabled state and ignores moves; AndEngine's ButtonSprite returns to
		// normal when a touch leaves it.
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			setPressed(true);
			onActionDown();
			break;
		case TouchEvent.ACTION_UP:
			if (mPressed) {
				setPressed(false);
				onActionUp();
				if (mOnClickListener != null) {
					mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
			break;
		case TouchEvent.ACTION_CANCEL:
			if (mPressed) {
				setPressed(false);
				onActionUp();
			}
			break;
		}
		return true;
	}

	/** Called when the button is pressed. */
	public void onActionDown() {
	}

	/** Called when a press ends, by a release on the button or a cancel. */
	public void onActionUp() {
	}

	public interface OnClickListener {
		public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
