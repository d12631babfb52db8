/*
 * Plays a splash animation once and then hands control to the start scene. onLoadResources must
 * run before onLoadScene, because it fills the static atlas and region that the scene reads. When
 * the frame animation ends, the sprite waits, fades and shrinks. The end of that sequence unloads
 * the splash texture, loads the waiting screen and switches to StartScene through SceneSwitcher.
 */
package com.rennovel.tankpro;

import com.rennovel.scenemanager.IScenePattern;
import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public final class SplashGame implements IScenePattern {
	
	/**
	 * These fields are static, so every instance shares them, and only onLoadResources sets them.
	 */
	private static TiledTextureRegion mSplashRegion;
	private static BitmapTextureAtlas mSplashTextureAtlas;

	public SplashGame() {
	}

	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("flash/");
		// Cutting a 1680 by 480 atlas into 7 columns and 2 rows gives 14 tiles of 240 by 240 each.
		mSplashTextureAtlas = new BitmapTextureAtlas(
				mBaseGameActivity.getEngine().getTextureManager(), 1680, 480,
				TextureOptions.BILINEAR);
		mSplashRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mSplashTextureAtlas,
						mBaseGameActivity.getAssets(), "splash", 0, 0, 7, 2);
		mSplashTextureAtlas.load();
	}

	@Override
	public Scene onLoadScene(final BaseGameActivity bga) {
		Scene scene = new Scene();
		scene.setBackground(new Background(1f, 1f, 1f));
		// Centers the sprite in the camera using the region's width and height.
		final AnimatedSprite mSplashSprite = new AnimatedSprite(
				(TankProActivity.CAMERA_WIDTH - mSplashRegion.getWidth()) / 2,
				(TankProActivity.CAMERA_HEIGHT - mSplashRegion.getHeight()) / 2,
				mSplashRegion, bga.getVertexBufferObjectManager());
		scene.attachChild(mSplashSprite);
		// Plays 13 frames of 200 ms each, frames 0 to 12, without looping: about 2.6 seconds in
		// all, and the 14th tile is never shown.
		long[] time = new long[13];
		for (byte i = 0; i < 13; i++)
			time[i] = 200;
		mSplashSprite.animate(time, 0, 12, false,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						// Waits 0.5 s, then fades alpha from 1 to 0 over 1 s; during the first 0.5
						// s of that fade it also scales from 1.5 down to 0.5. The listener fires
						// only once the whole sequence is done.
						mSplashSprite.registerEntityModifier(new SequenceEntityModifier(
								new IEntityModifier.IEntityModifierListener() {

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// Posts the scene change to the update thread, so the
										// sprite is detached and disposed outside the processing
										// of its own modifier.
										bga.getEngine().runOnUpdateThread(
												new Runnable() {

													@Override
													public void run() {
														// Frees the splash texture before the waiting
														// screen's resources are loaded.
														onUnloadResoures(bga);
														WaitLoading wl = new WaitLoading();
														wl.onLoadResources(bga);
														StartScene game = new StartScene();
														SceneSwitcher	.switchScene(
																				bga,
																				game,
																				wl.onLoadScene(bga),
																				wl,
																				true);
														// The splash sprite is reset, removed from the scene
														// and disposed, so it is not used again.
														mSplashSprite.reset();
														mSplashSprite
																.detachSelf();
														mSplashSprite.dispose();
													}
												});
									}

								}, new DelayModifier(0.5f),
								new ParallelEntityModifier(new AlphaModifier(
										1f, 1f, 0f), new ScaleModifier(0.5f,
										1.5f, 0.5f))));
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}
				});
		return scene;
	}

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
		// Needs onLoadResources to have set the static atlas first; otherwise this throws a
		// NullPointerException.
		mSplashTextureAtlas.unload();
	}

	@Override
	public void returnToMenu() {
		
	}

}
