/*
 * AndEngine activity that lays out the render surface with a banner ad over its bottom edge, and
 * sets up a 480x320 landscape camera and the engine options. It starts from a splash scene
 * pattern: onCreateResources loads its resources and onCreateScene returns its scene. onCreate
 * checks the network country and SIM, then restores the level, activation flag and weapon counts
 * from shared preferences; save writes them back. The back and menu keys open dialogs, and
 * setFullMode marks activation, grants weapons and saves. Static fields share the camera, sizes,
 * timer, music manager and flags with other classes.
 */
package com.rennovel.tankpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import drarevex.connector.ActivityFullMode;
import drarevex.connector.MessageSenderAndroid;

import com.rennovel.scenemanager.IScenePattern;
import com.rennovel.tankpro.Weapon.Weapon_Type;
import com.rennovel.tankpro.music.MusicManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Map;
import java.util.Timer;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class TankProActivity extends SimpleBaseGameActivity implements ActivityFullMode{
	
	public static boolean isWeakTouchSensor = false;
	public static boolean isVn = false;
	public static boolean isActive = false;
	public static BoundCamera mCamera;
	public static boolean keyPressed = false;
	/**
	 * Logical scene size used by the camera, the resolution policy and the full-screen rectangles
	 * of scenes; RatioResolutionPolicy scales it to the screen while keeping its 3:2 ratio.
	 */
	public static int CAMERA_WIDTH = 480, CAMERA_HEIGHT = 320;
	public static MusicManager musicManager;
	public static Timer timer = new Timer();

	/**
	 * Display size in pixels, filled in onCreateResources.
	 */
	public static int DEVICE_WIDTH, DEVICE_HEIGHT;

	IScenePattern mStartScene;
	
	public MessageSenderAndroid messageSender;
	
	public static final String PREFS_NAME = "TANKPRO";
	
	@Override
	protected void onSetContentView() {
		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			
		// The banner starts hidden, and a first request is made with the emulator marked as a test
		// device; showAds at the end of this method makes it visible and issues another request.
		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.refreshDrawableState();
		adView.setVisibility(View.INVISIBLE);
		
		FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		final int adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(adRequest);
		
		// The surface view is added before the ad, and a FrameLayout draws later children on top,
		// so the banner sits over the game view.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		final FrameLayout.LayoutParams surfaceViewLayoutParams = BaseGameActivity.createSurfaceViewLayoutParams();
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		
		frameLayout.addView(adView, adViewLayoutParams);
		    
		this.setContentView(frameLayout, frameLayoutLayoutParams);
		this.showAds();
	}
	
	public AdView adView;
	
		/**
		 * Created as a field, this Handler is bound to the UI thread that constructs the activity;
		 * posting the two runnables to it runs showAds or unshowAds there, since views may only be
		 * changed on that thread.
		 */
		final Handler adsHandler = new Handler();

	      final Runnable unshowAdsRunnable = new Runnable() {
	          @Override
	          public void run() {
	              unshowAds();
	          }
	      };

	      final Runnable showAdsRunnable = new Runnable() {
	          @Override
	          public void run() {
	              showAds(); 
	          }
	      };

		/**
		 * Each call makes the banner visible and sends a fresh ad request.
		 */
		private void showAds(){
			adView.setVisibility(View.VISIBLE);
			adView.setEnabled(true);
			adView.loadAd(new AdRequest());
			adView.refreshDrawableState();
		}
		
		/**
		 * Hides and disables the banner without requesting a new ad.
		 */
		private void unshowAds(){
			adView.setVisibility(View.INVISIBLE); 
			adView.setEnabled(false);
		} 
		
	/**
	 * Builds one dialog per id with a single builder; an id not matched below gives a dialog with
	 * no content set.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {

			case EXIT:
				// OK finishes the activity and then kills the process, so no state outlives it.
				builder.setMessage(getString(R.string.quit_game));
				builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						finish();
						Runtime.getRuntime().gc();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
					}
				});
				break;
			case SWITCH_KEY:
				// Swaps the control style.
				builder.setTitle(getString(R.string.change_control_style));
				builder.setMessage(getString(R.string.change_control_style_message));
				builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GameCreatorObject.analog.switchControl();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
				
			// Activation offer: accepting calls buyItem(0) on messageSender, which
			// onCreateResources creates; declining dismisses the dialog and calls
			// menuHud.newGameIgnoreActivate.
			case 2:
				builder.setTitle("Kích Hoạt");
				builder.setMessage("Bạn sẽ được tặng vô hạn đạn 1. Tất cả nghiên cứu được up lên cấp 1.\nMột lần duy nhất ( 15.000 VND )");
				builder.setPositiveButton("Đồng ý",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						messageSender.buyItem(0);
					}
				});
				builder.setNegativeButton("Từ chối",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						GameCreatorObject.menuHud.newGameIgnoreActivate(TankProActivity.this);
					}
				});
				break;	
				
		}
		return builder.create();
	}
	
	/**
	 * Dialog ids passed to showDialog; as bytes they widen to int for the switch in
	 * onCreateDialog.
	 */
	public static final byte EXIT=0;
	public static final byte SWITCH_KEY=1;
	public static final byte ACTIVATE=2;

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				showDialog(EXIT);
				// Handled here, so the parent does not finish the activity behind the dialog.
				return true;
				
			// After the menu key's dialog is requested, the break leads to the parent handler.
			case KeyEvent.KEYCODE_MENU:
					showDialog(SWITCH_KEY);
				break;			

		}

		// The parent handler still runs after the menu key's dialog is shown.
		return super.onKeyDown(keyCode, event);
	}
	   
	   
	   /**
	    * Keys: ACTIVATE, LEVEL and ITEM0, ITEM1 and so on; commit writes them synchronously before
	    * returning.
	    */
	   public  void save(){		   
		   
		   SharedPreferences myStore = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		   SharedPreferences.Editor editor = myStore.edit();
		   
		  editor.putBoolean("ACTIVATE", isActive);
		   
		  editor.putInt("LEVEL", GameData.CURRENT_LEVEL);
		  System.out.println("LOG STORE : SAVE "+ GameData.CURRENT_LEVEL);
		  
		  
		  // Weapon counts are saved by position as ITEM0, ITEM1 and so on, in the weapons' declared
		  // order, which load walks the same way.
		  int k = 0;
		  for(Map.Entry<Weapon_Type, Integer> t : Weapon.getListWeapon().entrySet()){
				editor.putInt("ITEM"+k, t.getValue());
				k++;
			}		   
		  editor.commit();
	   }

	   /**
	    * Missing keys fall back to level 1 and inactive; a weapon key missing or holding -1 leaves
	    * that weapon's current count as it is.
	    */
	   public void load(){		   
		   SharedPreferences myStore = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		   
		   GameData.CURRENT_LEVEL = myStore.getInt("LEVEL", 1);
		   TankProActivity.isActive = myStore.getBoolean("ACTIVATE", false);
		   
		   // Level is capped at 21, so a stored 25 loads as 21.
		   if(GameData.CURRENT_LEVEL > 21){
		   		GameData.CURRENT_LEVEL = 21;
		   }
		   
		   // This reads LEVEL again with default -1, so it logs the raw stored value, or -1 if
		   // never saved, not the capped one.
		   System.out.println("LOG STORE : LOAD "+ myStore.getInt("LEVEL", -1));
		   
		   int k = 0;
		   for(Map.Entry<Weapon_Type, Integer> t : Weapon.getListWeapon().entrySet()){
			   int value = myStore.getInt("ITEM"+k, -1);
			   if(value != -1){
				   Weapon.set(t.getKey(), value);
			   }
			   k++;
		   }
		   
	   }

	
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		TelephonyManager tm = (TelephonyManager)getSystemService(Activity.TELEPHONY_SERVICE);
		String countryCode = tm.getNetworkCountryIso();
		int simState = tm.getSimState();
		
		// True only when the network country is vn and a SIM is present. Decided before load(),
		// whose first use of Weapon fills the counts by it.
		isVn = countryCode.equalsIgnoreCase("vn") && simState != TelephonyManager.SIM_STATE_ABSENT;
		this.load();
	}
	

	/**
	 * messageSender is created here, before any dialog can call buyItem; the display size is read
	 * from the default display.
	 */
	protected void onCreateResources() {

		System.out.println("COUNTRY CODE " + android.os.Build.MANUFACTURER);
		
		messageSender = new MessageSenderAndroid(this);
		DEVICE_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		DEVICE_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		
		mStartScene = new SplashGame();
		mStartScene.onLoadResources(this);
	}

	/**
	 * Uses the same pattern object whose resources onCreateResources loaded; AndEngine calls that
	 * method first.
	 */
	protected Scene onCreateScene() {
		return mStartScene.onLoadScene(this);
	}

	public EngineOptions onCreateEngineOptions() {
		// Any HUD change also pauses or resumes GameCreatorObject.currentScene: MenuHud pauses it
		// and every other HUD, null included, resumes it, so currentScene must be set whenever a
		// HUD is assigned.
		mCamera = new TKCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT){
			@Override
			public void setHUD(HUD pHUD) {
				super.setHUD(pHUD);
				if(pHUD instanceof MenuHud)
					GameCreatorObject.currentScene.pause();
				else 
					GameCreatorObject.currentScene.unPause();
			}
		};
		// Full screen, landscape following the sensor, with the 480x320 ratio kept on any display.
		final EngineOptions mEngineOptions = new EngineOptions(
				true, 
				ScreenOrientation.LANDSCAPE_SENSOR,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				mCamera);
		
		mEngineOptions.getTouchOptions().setNeedsMultiTouch(true);
		mEngineOptions.getAudioOptions()
			.setNeedsMusic(true)
			.setNeedsSound(true);
		
		return mEngineOptions;
	}
	
	/**
	 * Only finishes the activity; unlike the exit dialog it does not kill the process.
	 */
	public void destroyApp() {
		this.finish();
	}
	

	/**
	 * Sets the activation flag, gives 99999999 of DAN and level 1 of the eight NGHIEN_CUU types,
	 * then saves so load restores them on the next start.
	 */
	@Override
	public void setFullMode() {
		TankProActivity.isActive = true;
		
		Weapon.set(Weapon_Type.DAN, 99999999);
		Weapon.set(Weapon_Type.NGHIEN_CUU_TEN_LUA, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_DAN, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_MIN, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_DYNAMITE, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_THIET_GIAP, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_TRAN_CHIEN, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_CUOC_CHIEN_TREN_KHONG, 1);
		Weapon.set(Weapon_Type.NGHIEN_CUU_XE_TANG_DONG_MINH, 1);
		
		this.save();
	}

}
