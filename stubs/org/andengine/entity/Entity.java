// Stand-in for the AndEngine engine: the scene tree node. It keeps position (relative to the
// parent), rotation, scale, colour, visibility, children, update handlers and entity modifiers,
// and runs them every frame; drawing only walks the visible tree.
//
// Children, handlers and modifiers are walked by index with the bounds checked on every step, so
// attaching or detaching during an update, or from another thread, does not throw.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setY(float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	@Override
	public void setScaleY(float pScaleY) {
		mScaleY = pScaleY;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	@Override
	public void setColor(Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(IEntity pEntity) {
		mParent = pEntity;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public boolean detachSelf() {
		IEntity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	/** As in the engine, an entity that already has a parent cannot be attached again. */
	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		synchronized (mChildren) {
			mChildren.add(pEntity);
		}
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		boolean removed;
		synchronized (mChildren) {
			removed = mChildren.remove(pEntity);
		}
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.add(pUpdateHandler);
		}
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			return mUpdateHandlers.remove(pUpdateHandler);
		}
	}

	@Override
	public void clearUpdateHandlers() {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.clear();
		}
	}

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		synchronized (mEntityModifiers) {
			mEntityModifiers.add(pEntityModifier);
		}
	}

	@Override
	public void clearEntityModifiers() {
		synchronized (mEntityModifiers) {
			mEntityModifiers.clear();
		}
	}

	@Override
	public final void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Own update handlers, then own modifiers (a finished one is removed), then the children.
	 * Handlers and modifiers are walked from the last one back, so one that removes itself does not
	 * make another one be skipped.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Unlike the engine, which runs an entity's modifiers before its update handlers, handlers
		// run first here, so a handler sees the values from before this frame's modifiers.
		for (int i = mUpdateHandlers.size() - 1; i >= 0; i--) {
			IUpdateHandler updateHandler = itemAt(mUpdateHandlers, i);
			if (updateHandler != null) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (int i = mEntityModifiers.size() - 1; i >= 0; i--) {
			IEntityModifier entityModifier = itemAt(mEntityModifiers, i);
			if (entityModifier != null) {
				entityModifier.onUpdate(pSecondsElapsed, this);
				if (entityModifier.isFinished()) {
					synchronized (mEntityModifiers) {
						mEntityModifiers.remove(entityModifier);
					}
				}
			}
		}
		for (int i = 0; i < mChildren.size(); i++) {
			IEntity child = itemAt(mChildren, i);
			if (child != null) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** The item at pIndex, or null once the list has shrunk below it. */
	private static <T> T itemAt(ArrayList<T> pList, int pIndex) {
		synchronized (pList) {
			return pIndex < pList.size() ? pList.get(pIndex) : null;
		}
	}

	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		if (mVisible) {
			onManagedDraw(pGLState, pCamera);
		}
	}

	/** Draws the children; nothing of this entity itself reaches a screen. */
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		for (int i = 0; i < mChildren.size(); i++) {
			IEntity child = itemAt(mChildren, i);
			if (child != null) {
				child.onDraw(pGLState, pCamera);
			}
		}
	}

	public void onManagedDrawPublic(GLState pGLState, Camera pCamera) {
		onManagedDraw(pGLState, pCamera);
	}

	/**
	 * Maps a point of this entity to its parent: scaled around the scale centre, rotated
	 * (clockwise, in degrees) around the rotation centre, then moved by the position.
	 */
	private void localToParent(float[] pPoint) {
		float x = (pPoint[0] - mScaleCenterX) * mScaleX + mScaleCenterX - mRotationCenterX;
		float y = (pPoint[1] - mScaleCenterY) * mScaleY + mScaleCenterY - mRotationCenterY;
		double angle = Math.toRadians(mRotation);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		pPoint[0] = x * cos - y * sin + mRotationCenterX + mX;
		pPoint[1] = x * sin + y * cos + mRotationCenterY + mY;
	}

	private void parentToLocal(float[] pPoint) {
		float x = pPoint[0] - mX - mRotationCenterX;
		float y = pPoint[1] - mY - mRotationCenterY;
		double angle = Math.toRadians(mRotation);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		pPoint[0] = (x * cos + y * sin + mRotationCenterX - mScaleCenterX) / mScaleX + mScaleCenterX;
		pPoint[1] = (-x * sin + y * cos + mRotationCenterY - mScaleCenterY) / mScaleY + mScaleCenterY;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float[] point = { pX, pY };
		localToParent(point);
		return mParent == null ? point : mParent.convertLocalToSceneCoordinates(point[0], point[1]);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		parentToLocal(point);
		return point;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(0, 0);
	}

	/** Back to unrotated, unscaled, white, opaque and visible, where it stands; children too. */
	@Override
	public void reset() {
		mRotation = 0;
		mScaleX = mScaleY = 1;
		mRed = mGreen = mBlue = mAlpha = 1;
		mVisible = true;
		for (int i = 0; i < mChildren.size(); i++) {
			IEntity child = itemAt(mChildren, i);
			if (child != null) {
				child.reset();
			}
		}
	}

	/** There is no GL memory to give back. */
	@Override
	public void dispose() {
	}
}
