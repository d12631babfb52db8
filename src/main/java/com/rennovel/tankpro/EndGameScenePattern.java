/*
 * Builds the start screen: it loads a background and a top image from the gfx asset folder, stacks
 * them over a black backdrop, and fades a full-screen overlay away over two seconds. The
 * background accepts a touch only once that fade ends. The first touch fades the overlay back in
 * over two seconds, then prepares a WaitLoading scene and hands it, with a new
 * MainGameScenePattern, to SceneSwitcher. onLoadResources must run before onLoadScene, because the
 * sprites use the regions it creates.
 */
package com.rennovel.tankpro;

import com.rennovel.scenemanager.IScenePattern;
import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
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

public class EndGameScenePattern implements IScenePattern {

  private TankProActivity activity;
  /**
   * Shared by onLoadScene and the background's touch handler; it is assigned before the touch area
   * is registered, so the handler never sees it unset.
   */
  Rectangle rect;

  public EndGameScenePattern() {
  }
  private BitmapTextureAtlas startBGAtlas;
  private TextureRegion startBGRegion;
  private BitmapTextureAtlas startTopAtlas;
  private TextureRegion startTopRegion;

  @Override
  public void onLoadResources(BaseGameActivity mBaseGameActivity) {
    // The activity must be a TankProActivity, or this cast throws ClassCastException.
    activity = (TankProActivity) mBaseGameActivity;
    // The asset base path is global to the region factory, so both file names below resolve under
    // gfx/.
    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    startBGAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 480, 320, TextureOptions.BILINEAR);
    startBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(startBGAtlas, mBaseGameActivity.getAssets(), "start-bg.png", 0, 0);
    startBGAtlas.load();
    startTopAtlas = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 296, 116, TextureOptions.BILINEAR);
    startTopRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(startTopAtlas, mBaseGameActivity.getAssets(), "start-top.png", 0, 0);
    startTopAtlas.load();
  }

  @Override
  public void returnToMenu() {
  }

  @Override
  public Scene onLoadScene(final BaseGameActivity mBaseGameActivity) {
    Scene scene = new Scene();
    //load dummy
    
    Rectangle r = new Rectangle(0, 0, TankProActivity.CAMERA_WIDTH, TankProActivity.CAMERA_HEIGHT, mBaseGameActivity.getVertexBufferObjectManager());
    r.setColor(Color.BLACK);
    scene.attachChild(r);
    //load real scene
    Sprite bg = new Sprite(0, 0, startBGRegion, mBaseGameActivity.getVertexBufferObjectManager()) {
      // Stops further touches from starting more fades and scene switches.
      boolean isTouched = false;

      @Override
      public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (isTouched) {
          return false;
        }
        isTouched = true;
        // The overlay was turned white when the first fade started, so this fades the screen to
        // white, from alpha 0 to 1 over two seconds.
        rect.registerEntityModifier(new AlphaModifier(2, 0, 1, new IEntityModifier.IEntityModifierListener() {
          @Override
          public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
          }

          @Override
          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            final WaitLoading wl = new WaitLoading();
            wl.onLoadResources(mBaseGameActivity);
            final Scene s = wl.onLoadScene(mBaseGameActivity);
            SceneSwitcher.switchScene(mBaseGameActivity, new MainGameScenePattern(), s, wl, true);
          }
        }));
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
      }
    };
    Sprite top = new Sprite(100, 200, startTopRegion, mBaseGameActivity.getVertexBufferObjectManager());
    scene.attachChild(bg);
    scene.attachChild(top);
    // fade in, then accept touches
    rect = new Rectangle(0, 0, TankProActivity.CAMERA_WIDTH, TankProActivity.CAMERA_HEIGHT, mBaseGameActivity.getVertexBufferObjectManager());
    rect.setColor(0, 0, 0);
    rect.setAlpha(0);
    scene.attachChild(rect);
    rect.registerEntityModifier(new AlphaModifier(2, 1, 0, new IEntityModifier.IEntityModifierListener() {
      @Override
      public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        // The overlay is now white at full alpha, so the screen fades in from white rather than
        // black.
        rect.setColor(1, 1, 1);
      }

      @Override
      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // Touches are ignored until the fade-in completes.
        scene.registerTouchArea(bg);
      }
    }));
    return scene;
  }

  @Override
  public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
    // The null checks and the cleared fields make a second unload call do nothing.
    if (startBGAtlas != null) {
      startBGAtlas.unload();
      startBGAtlas = null;
    }
    if (startTopAtlas != null) {
      startTopAtlas.unload();
      startTopAtlas = null;
    }
  }
}
