// Stand-in for the AndEngine engine: a node of the scene tree, updated every frame and drawn (with
// no GL) while visible.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public interface IEntity extends IUpdateHandler {
	public float getX();

	public float getY();

	public void setX(float pX);

	public void setY(float pY);

	public void setPosition(float pX, float pY);

	public float getRotation();

	public void setRotation(float pRotation);

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	public void setScaleX(float pScaleX);

	public void setScaleY(float pScaleY);

	public float getAlpha();

	public void setAlpha(float pAlpha);

	public void setColor(float pRed, float pGreen, float pBlue);

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	public void setColor(Color pColor);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public boolean hasParent();

	public boolean detachSelf();

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	public void clearUpdateHandlers();

	public void registerEntityModifier(IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	/** Draws this entity and its children if it is visible; nothing reaches a screen. */
	public void onDraw(GLState pGLState, Camera pCamera);

	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** The scene position of this entity's centre (its origin for a sizeless entity). */
	public float[] getSceneCenterCoordinates();

	public void dispose();
}
