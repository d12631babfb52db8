/*
 * A button that hovers over the player tank and appears only while the tank sits near the center
 * of its start cell. onManagedUpdate moves it every frame and chooses between show and unshow.
 * Each of those runs a one-second vertical scale animation, and the isAnimate flag stops the
 * per-frame check from starting another one while an animation runs.
 */
package com.rennovel.tankpro;

import com.rennovel.tankpro.graphicentity.PlayerTank;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceInOut;

public class  MenuShop extends ButtonSprite {
	/**
	 * Set by show and unshow and cleared by their modifier listeners; while it is true,
	 * onManagedUpdate leaves visibility alone.
	 */
	private boolean isAnimate = false;
	private PlayerTank playerTank;
	public MenuShop(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, OnClickListener pOnClickListener, PlayerTank plr) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, pOnClickListener);
		this.playerTank = plr;
		this.setVisible(false);
	}
	
	/**
	 * Subtracts the camera's left edge from the tank center, so the x is relative to the visible
	 * view rather than the world.
	 */
	public float getTankCenterX(){
		return this.playerTank.getCenterX() - TankProActivity.mCamera.getXMin();
	}
	
	public float getTankCenterY(){
		return this.playerTank.getCenterY() - TankProActivity.mCamera.getYMin();
	}
	
	public synchronized void show(){
		this.setVisible(true);
		isAnimate = true;
		this.setPosition(getTankCenterX() - this.getWidth() / 2, this.getTankCenterY() - this.getHeight() - 15);
		// Over one second the x scale stays 1 while the y scale grows from 0 to 1, with a bounce
		// ease.
		ScaleModifier scaleModifier = new ScaleModifier(1, 1, 1, 0, 1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isAnimate = false;
			}
		}, EaseBounceInOut.getInstance());
		this.registerEntityModifier(scaleModifier);
	}
	
	public synchronized void unshow(){
		isAnimate = true;
		this.setVisible(false);
		// Reverses show: the y scale falls from 1 to 0 over one second, and visibility is already
		// off before it starts.
		ScaleModifier scaleModifier = new ScaleModifier(1, 1, 1, 1, 0, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isAnimate = false;
			}
		}, EaseBounceInOut.getInstance());
		this.registerEntityModifier(scaleModifier);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Follows the tank every frame, centered on it horizontally and offset from its center by
		// the button height plus 15.
		this.setPosition(getTankCenterX() - this.getWidth() / 2, this.getTankCenterY() - this.getHeight() - 15);
		// Show the menu only while the tank stands on its start cell
		if (
		Math.abs(playerTank.getCenterX() - (playerTank.startPosX + GameCreatorObject.getCellWidth() / 2)) < 10 &&
		Math.abs(playerTank.getCenterY() - (playerTank.startPosY + GameCreatorObject.getCellHeight() / 2)) < 10
		) {
			// Example: a cell width of 32 and a startPosX of 64 put the target x at 80. A tank
			// center x of 85 is 5 away, under the limit of 10, so if y is also within 10, a hidden
			// and idle button is shown.
			if (!isAnimate && !this.isVisible()) {
				this.show();
			}
		}else {
			if (!isAnimate && this.isVisible()){
				this.unshow();
			}
		}
	}
}
