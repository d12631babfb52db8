/*
 * A HUD weapon selector that shows the map's weapon sprites over a background. A horizontal swipe
 * over the background rotates them left or right and reports the weapon now in the middle slot.
 * The sprites live in the logic's RoundSizeList of SIZE 3, and only weapons whose Weapon.getNum is
 * above 0 are stepped to. After each rotation, standardPosition lays out the slots again, with the
 * middle one opaque and the side ones dimmed and nudged.
 */
package com.rennovel.control;

import com.rennovel.tankpro.Weapon;
import com.rennovel.tankpro.Weapon.Weapon_Type;

import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ChangeWeaponControl extends HUD {

	// Fields
	// Sprite background
	Sprite bg;

	ChangeWeaponControlLogic mLogic;
	/**
	 * The background's top-left at construction; the layout and the swipe centre use it, so later
	 * moves of bg are not followed.
	 */
	private float posX, posY;
	private static final int MARGIN_LEFT = 10;
	private static final int SPACE_ITEM = 13;

	IOnScreenControlListener onScreenControlListener;
	Map<Sprite, Weapon_Type> mapSpriteWeapon;

	public ChangeWeaponControl(Sprite bg, Camera camera, Map<Sprite, Weapon_Type> mapSpriteWeapon,
			IOnScreenControlListener onScreenControlListener) {
		super();

		setCamera(camera);
		this.onScreenControlListener = onScreenControlListener;
		this.mapSpriteWeapon = mapSpriteWeapon;

		posX = bg.getX();
		posY = bg.getY();
		this.bg = bg;
		attachChild(bg);

		mLogic = new ChangeWeaponControlLogic() {

			@Override
			protected boolean isValidateElement(Object obj) {
				// Only weapons with Weapon.getNum above 0 can be rotated into view.
				return Weapon.getNum(mapSpriteWeapon.get(obj)) > 0;
			}

			@Override
			protected boolean contain(float x, float y) {
				return bg.contains(x, y);
			}

			@Override
			protected void nextListener(Object objAdded, Object objRemoved) {
				ChangeWeaponControl.this.nextListener(objAdded, objRemoved);
				// Index 1 is the middle, opaque slot, so the listener gets the weapon now
				// selected.
				onScreenControlListener.onControlChange(
						mapSpriteWeapon.get(mLogic.getList().get(1)));

			}

			@Override
			protected void prevListener(Object objAdded, Object objRemoved) {
				ChangeWeaponControl.this.prevListener(objAdded, objRemoved);
				onScreenControlListener.onControlChange(
						mapSpriteWeapon.get(mLogic.getList().get(1)));
			}
		};

		// Sprites enter the list in the map's key iteration order.
		for(Sprite sprite  : mapSpriteWeapon.keySet()){
			mLogic.getList().add(sprite);
			attachChild(sprite);
		}

		standardPosition();

		// Each next() rotates forward, hides the sprite that left, lays the slots out again and
		// notifies the listener, so construction already reports a selection.
		mLogic.next();
		mLogic.next();

		mLogic.next();
		mLogic.next();

	}


	private void standardPosition(){

		for(int i = 0 ; i < mLogic.getList().size() ; i++){

			Sprite sprite = (Sprite) mLogic.getList().get(i);
			sprite.setVisible(true);
			// Slot i sits at posX + 10 + i*(13 + width), 15 below posY; e.g. width 40 gives x
			// offsets 10, 63 and 116 before the 3 px nudges below.
			sprite.setPosition(posX + MARGIN_LEFT + (i * SPACE_ITEM) + 
					(sprite.getWidth() * i), posY + 15);

			if(i == 0){
				sprite.setPosition(sprite.getX() + 3, sprite.getY() + 10);
				sprite.setAlpha(0.3f);
			}
			else if(i == 2){
				sprite.setPosition(sprite.getX() + 3, sprite.getY() + 7);
				sprite.setAlpha(0.3f);
			}
			else if(i == 1){
				sprite.setPosition(sprite.getX() + 3, sprite.getY() );
				sprite.setAlpha(1.0f);
			}

		}

	}

	/**
	 * Shows the sprite that entered, hides the one that left, then redoes the layout;
	 * standardPosition makes every list element visible again.
	 */
	private void nextListener(Object objAdded, Object objRemoved) {

		((Sprite) objAdded).setVisible(true);
		((Sprite) objRemoved).setVisible(false);
		standardPosition();

	}

	private void prevListener(Object objAdded, Object objRemoved) {

		((Sprite) objAdded).setVisible(true);
		((Sprite) objRemoved).setVisible(false);
		standardPosition();

	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		super.onSceneTouchEvent(pSceneTouchEvent);

		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();

		x = x - mCamera.getXMin();
		y = y - mCamera.getYMin();

		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:{
			// Width and posX let the logic find the background's centre for the decision on
			// release.
			mLogic.pointerPressed(pSceneTouchEvent.getPointerID(), x, y, bg.getWidth(), posX, posY);

			break;
		}
		case TouchEvent.ACTION_MOVE: {
			mLogic.pointerMove(pSceneTouchEvent.getPointerID(), x, y, bg.getWidth());

			break;
		}
		case TouchEvent.ACTION_UP:
		case TouchEvent.ACTION_CANCEL: {
			mLogic.pointerReleased(pSceneTouchEvent.getPointerID(), x, y, bg.getWidth(), posX, posY);

			break;
		}
		}

		return false;
	}

	public interface IOnScreenControlListener {
		public void onControlChange(Weapon_Type weapon_Type);
	}
}
