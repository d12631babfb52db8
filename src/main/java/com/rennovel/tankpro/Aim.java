/*
 * Moves an aiming sprite a fixed 5 units per call and undoes the step if the new position falls
 * outside the shared camera's bounds.
 */
package com.rennovel.tankpro;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Aim extends Sprite {

  public Aim(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
    super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
  }

  public void move(Direction direction) {
    final int SPEED = 5;
    // The old position is saved so that an out-of-bounds step can be rolled back whole; the aim
    // stays at its last valid spot instead of being clamped to the edge.
    float x = this.getX();
    float y = this.getY();
    switch (direction) {
      case LEFT:
        this.setPosition(this.getX() - SPEED, this.getY());
        break;
      case RIGHT:
        this.setPosition(this.getX() + SPEED, this.getY());
        break;
      case UP:
        this.setPosition(this.getX(), this.getY() - SPEED);
        break;
      case DOWN:
        this.setPosition(this.getX(), this.getY() + SPEED);
        break;
      // STOP moves nothing.
      default:
        break;
    }
    // keep the aim inside the camera bounds
    if (this.getX() < TankProActivity.mCamera.getXMin()
        || this.getX() > TankProActivity.mCamera.getXMax()
        || this.getY() < TankProActivity.mCamera.getYMin()
        || this.getY() > TankProActivity.mCamera.getYMax()) {
      this.setPosition(x, y);
    }
  }
}
