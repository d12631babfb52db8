/*
 * Title screen that loads a background and a title image into their own textures, then builds a
 * scene that appears from under a white full-screen overlay. After that, touching the background,
 * or waiting one more second, fades the overlay to black and hands over to the game. Both start
 * paths share isLoadingGame, so only the first to run starts the fade. When the fade ends, a
 * WaitLoading pattern loads its resources and scene, and SceneSwitcher moves to a new
 * MainGameScenePattern with that scene shown meanwhile. onLoadResources must run before
 * onLoadScene, which reads both regions.
 */
package com.rennovel.tankpro;

import com.rennovel.scenemanager.IScenePattern;
import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class StartScene implements IScenePattern{
	
	
	private BitmapTextureAtlas startBGAtlas;
	private TextureRegion startBGRegion;
	private BitmapTextureAtlas startTopAtlas;
	private TextureRegion startTopRegion;
	private TankProActivity activity;
	
	/**
	 * Overlay shared with the listeners below; it is assigned in onLoadScene after bg is built,
	 * and bg only becomes a touch area when the first fade ends, so rect is always set before a
	 * touch can use it.
	 */
	Rectangle rect;
		
	boolean isLoadingGame=false;//co nhan roi thi nap 1 lan
	@Override
	public void onLoadResources(final BaseGameActivity mBaseGameActivity){
		this.activity = (TankProActivity) mBaseGameActivity;
		
		
		// Asset names below resolve under gfx/; the base path is static in the factory, so it also
		// applies to later loads made elsewhere.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The atlas matches the 480x320 camera and holds only the background, placed at its
		// origin.
		this.startBGAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 480, 320, TextureOptions.BILINEAR); 
		
		this.startBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.startBGAtlas, mBaseGameActivity.getAssets(),"start-bg.png", 0, 0);
		
		this.startBGAtlas.load();
		
		
		
		//////////////////////FOR TOP
		this.startTopAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 296, 116, TextureOptions.BILINEAR);
		
		this.startTopRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.startTopAtlas, mBaseGameActivity.getAssets(),"start-top.png", 0, 0);
		
		this.startTopAtlas.load();

	}
	
	@Override
	public Scene onLoadScene(final BaseGameActivity mBaseGameActivity){

		Scene scene = new Scene();
		// Black backdrop, attached first so it is drawn under everything else.
		Rectangle r=new Rectangle(0, 0, TankProActivity.CAMERA_WIDTH, TankProActivity.CAMERA_HEIGHT, mBaseGameActivity.getVertexBufferObjectManager());
		r.setColor(Color.BLACK);
		scene.attachChild(r);
		
		
		Sprite bg = new Sprite(0, 0, startBGRegion, mBaseGameActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
					// Once a start fade is under way, further touches are ignored; returning false
					// reports the event as not handled.
					if(isLoadingGame) return false;
					
					isLoadingGame=true;
					
					// Overlay alpha goes from 0 to 1 over 2 seconds; it is black here because the
					// opening fade's finish listener set it back to black.
					rect.registerEntityModifier(new AlphaModifier(2, 0, 1, new IEntityModifier.IEntityModifierListener() {
						@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							WaitLoading wl = new WaitLoading();
							wl.onLoadResources(mBaseGameActivity);
							Scene s= wl.onLoadScene(mBaseGameActivity);
							
							SceneSwitcher.switchScene(mBaseGameActivity,new MainGameScenePattern(),s, wl, true);
						}
					}));
					
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				
			}
		};
		
		// Title image at (100, 200) in camera coordinates, drawn above bg because it is attached
		// later.
		Sprite top = new Sprite(100, 200, startTopRegion, mBaseGameActivity.getVertexBufferObjectManager());
		
		scene.attachChild(bg);
		scene.attachChild(top);
		
		
		// Attached last so it covers the background and the title during both fades.
		rect=new Rectangle(0,0,TankProActivity.CAMERA_WIDTH,TankProActivity.CAMERA_HEIGHT, mBaseGameActivity.getVertexBufferObjectManager());
		rect.setColor(0,0,0);
		rect.setAlpha(0);
		scene.attachChild(rect);
		
		// Fade out from white, then accept touches; after a further 1s start the game if not touched yet
		rect.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(2, 1, 0, new IEntityModifier.IEntityModifierListener() {
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The overlay turns white when the fade starts, so the opening fade is
						// from white; it turns black again once clear, for the closing fade.
						rect.setColor(1, 1, 1);
					}
					
					@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						rect.setColor(0, 0, 0);
						scene.registerTouchArea(bg);
					}
				}),
				new DelayModifier(1 , new IEntityModifier.IEntityModifierListener() {
					
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					// Fires 3 seconds after the scene starts (2 s fade plus 1 s delay); if no
					// touch has started the closing fade, it starts here, so the switch begins
					// about 5 seconds in.
					@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						if(!isLoadingGame)
						{
							isLoadingGame=true;
							
							// Same fade and switch as the touch path; isLoadingGame keeps the two from
							// both running.
							rect.registerEntityModifier(new AlphaModifier(2, 0, 1, new IEntityModifier.IEntityModifierListener() {
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

								@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									WaitLoading wl = new WaitLoading();
									wl.onLoadResources(mBaseGameActivity);
									Scene s= wl.onLoadScene(mBaseGameActivity);
									SceneSwitcher.switchScene(mBaseGameActivity,new MainGameScenePattern(),s, wl, true);
									
								}
							}));

						}
						
					}
				})
		));
	
		
		return scene;
	}
	
	@Override
	public void returnToMenu() {}
	
	/**
	 * Each atlas is unloaded only while still set and is then cleared, so a second call does
	 * nothing.
	 */
	@Override
	public void onUnloadResoures(final BaseGameActivity mBaseGameActivity) {
		
		if (this.startBGAtlas!=null){
			this.startBGAtlas.unload();
			this.startBGAtlas = null;
		}
		
		if (this.startTopAtlas!=null){
			this.startTopAtlas.unload();
			this.startTopAtlas = null;
		}
		
	}

	
}
