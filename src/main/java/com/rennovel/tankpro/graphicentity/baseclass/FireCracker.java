/*
 * The "phao" shell's flight and landing point. The constructor stores the launch point, area and
 * damage and makes the scene an observer. shoot moves x and y RANGE_CELLS cells in the tank's
 * facing direction at once, then flies an animated sprite from the launch point to that point over
 * FLY_TIME. When the flight ends, the sprite is removed and observers get PHAO_EXPLOSION; they
 * read the landing point, area and damage through the getters.
 */
package com.rennovel.tankpro.graphicentity.baseclass;

import com.rennovel.tankpro.GameCreatorObject;
import com.rennovel.tankpro.MainGameScene;
import com.rennovel.tankpro.ParamObervable;

import java.util.Observable;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.modifier.IModifier;

/**
 * The "phao" shell: it flies a few cells from the tank in the tank's facing direction and tells
 * the scene where it landed, which blows up the cells around that point.
 */
public class FireCracker extends Observable {
	/**
	 * Cells flown before landing, inside the range a cannon sees.
	 */
	private static final int RANGE_CELLS = 3;
	/**
	 * Flight time in seconds; the same for every shot, whatever the distance.
	 */
	private static final float FLY_TIME = 0.5f;
	/**
	 * The launch point until shoot runs, then the landing point; a second shoot would start from
	 * the earlier landing point.
	 */
	private float x, y;
	private int area;
	private int damage;

	public FireCracker(float baseX, float baseY, MainGameScene scene, int area, int damage) {
		this.x = baseX;
		this.y = baseY;
		this.area = area;
		this.damage = damage;
		addObserver(scene);
	}

	public void shoot(MainGameScene scene, Tank tank) {
		// Kept because x and y are overwritten below with the landing point.
		float startX = x, startY = y;
		switch (tank.getCurrentDirection()) {
		case LEFT:
			x -= RANGE_CELLS * GameCreatorObject.getCellWidth();
			break;
		case RIGHT:
			x += RANGE_CELLS * GameCreatorObject.getCellWidth();
			break;
		case UP:
			y -= RANGE_CELLS * GameCreatorObject.getCellHeight();
			break;
		case DOWN:
			y += RANGE_CELLS * GameCreatorObject.getCellHeight();
			break;
		// Any other direction leaves the target at the launch point, so the shell lands where it
		// started.
		default:
			break;
		}
		final AnimatedSprite shell = GameCreatorObject.createPhao(startX, startY);
		// The modifier places the sprite's top-left corner, so half its size is subtracted to
		// centre it; a 32 by 32 shell fired up 3 cells of 32 from (100, 100) moves its corner from
		// (84, 84) to (84, -12).
		float halfW = shell.getWidth() / 2, halfH = shell.getHeight() / 2;
		shell.animate(new long[] { 100, 100, 100, 100 }, new int[] { 0, 1, 2, 3 });
		shell.registerEntityModifier(new MoveModifier(FLY_TIME, startX - halfW, x - halfW, startY - halfH, y - halfH,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						GameCreatorObject.remove(shell);
						// Observable ignores notifyObservers unless setChanged comes first.
						setChanged();
						notifyObservers(ParamObervable.PHAO_EXPLOSION);
					}
				}));
		scene.getMiddleSprite().attachChild(shell);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getArea() {
		return area;
	}

	public int getDamage() {
		return damage;
	}
}
