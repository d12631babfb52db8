/*
 * Spreads an explosion outward from a centre cell as a growing diamond. Each time its TimeCount of
 * range 100 reports ready, onUpdate explodes every cell at the next Manhattan distance, up to area
 * / 2. Each cell plays a one-shot animation: when it starts, observers get the cell as a Point and
 * GameCreatorObject is told the cell was hit; when it ends, the sprite is removed. Registration
 * goes through explosion(), explosion(seconds) or planeExplosion(), and the handler unregisters
 * itself after the last ring.
 */
package com.rennovel.tankpro;

import android.graphics.Point;

import com.rennovel.utils.TimeCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;

public class ExplosionCells extends Observable implements IUpdateHandler {

  public static enum ExplosionCell_Type {

    NORMAL;
  }
  private List<IEntity> queueRemoveExplosionAnimate = new ArrayList<IEntity>();
  private IEntity entityRoot;
  private int cellX, cellY;
  private int damage;
  private int currentIndex;
  private int area;
  private TimeCount timeCount;
  private static final int TIME_RANGE = 100;
  private static final int DELTA_REDUCE = 1;
  private static final int EXPLOSION_ANIMATE_TIME = 60;
  Observer observer;

  /**
   *
   * @param entityRoot nhoc chua khi no
   * @param area dien tich
   * @param cellX vi tri dat bom X
   * @param cellY vi tri dat bom Y
   */
  public ExplosionCells(
          IEntity entityRoot,
          int damage,
          int area,
          int cellX, int cellY,
          Observer observer) {
    this.entityRoot = entityRoot;
    this.area = area;
    this.cellX = cellX;
    this.cellY = cellY;
    this.currentIndex = 0;
    this.damage = damage;
    timeCount = new TimeCount(TIME_RANGE);
    // Observable.addObserver throws on null, so an observer is required; the field keeps it for
    // the explosions that PlaneExplosion spawns.
    addObserver(observer);
    this.observer = observer;
  }

  public void explosion() {
    GameCreatorObject.shakeScreen();
    entityRoot.registerUpdateHandler(this);
  }

  public void explosion(float seconds) {
    GameCreatorObject.shakeScreen();
    // Only the screen shake is immediate; the rings start after the given number of seconds.
    entityRoot.registerUpdateHandler(new TimerHandler(seconds, new ITimerCallback() {
      @Override
      public void onTimePassed(TimerHandler pTimerHandler) {
        entityRoot.registerUpdateHandler(ExplosionCells.this);
      }
    }));
  }

  class PlaneExplosion implements IUpdateHandler {

    /**
     * Spawns six full explosions along a diagonal, for index -3 through 2 at (cellX + index, cellY
     * - index). One fires each time this 600-range TimeCount reports ready, and each uses the same
     * damage, area and observer.
     */
    private TimeCount planeTimeCount = new TimeCount(400 + 200);
    private int index = -3;

    @Override
    public void onUpdate(float pSecondsElapsed) {
      if (index >= 3) {
        entityRoot.unregisterUpdateHandler(this);
      } else {
        if (planeTimeCount.isDoneReload()) {
          ExplosionCells explosionCells = new ExplosionCells(entityRoot, damage, area, cellX + index, cellY - index, observer);
          explosionCells.explosion();
          planeTimeCount.action();
          index++;
        }
      }
    }

    @Override
    public void reset() {
    }
  }

  public void planeExplosion() {
    entityRoot.registerUpdateHandler(new PlaneExplosion());

  }

  public int getDamage() {
    return damage;
  }

  /**
   * The parameters shadow the centre fields, which is why the damage below uses
   * ExplosionCells.this.cellX.
   */
  private void explosion(int cellX, int cellY) {
    AnimatedSprite cellExplosion = GameCreatorObject.createExplosionOneCell(cellX, cellY);
    entityRoot.attachChild(cellExplosion);
    cellExplosion.animate(EXPLOSION_ANIMATE_TIME, false, new AnimatedSprite.IAnimationListener() {

      @Override
      public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
      }

      @Override
      public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
      }

      @Override
      public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        GameCreatorObject.remove(entityRoot, pAnimatedSprite);
      }

      @Override
      public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
        // Without setChanged, notifyObservers would not call the observers.
        setChanged();
        notifyObservers(new Point(cellX, cellY));
        // Damage falls with the column offset from the centre only: with damage 10, cell (cx + 2,
        // cy) takes 8 while (cx, cy + 2) takes 10.
        GameCreatorObject.cellHitted(cellX, cellY, damage - Math.abs(ExplosionCells.this.cellX - cellX));
      }
    });
  }

  @Override
  public void onUpdate(float pSecondsElapsed) {
    if (currentIndex > area / 2) {
      entityRoot.unregisterUpdateHandler(this);
    } else {
      if (timeCount.isDoneReload()) {
        GameCreatorObject.shakeScreen();
        // explode the ring of cells at Manhattan distance currentIndex
        for (int i = -area / 2; i <= area / 2; i++) {
          for (int j = -area / 2; j <= area / 2; j++) {
            int cellExplosionX = cellX + i;
            int cellExplosionY = cellY + j;
            if (Math.abs(cellExplosionX - cellX) + Math.abs(cellExplosionY - cellY) == currentIndex) {
              explosion(cellExplosionX, cellExplosionY);
            }
          }
        }
        timeCount.action();
        currentIndex++;
      }
    }
  }

  @Override
  public void reset() {
  }
}
