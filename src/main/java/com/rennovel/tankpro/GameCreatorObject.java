/*
 * Acts as a static hub that game entities share. It holds the activity, the cell-based collision
 * and path world, the current scene and the HUDs in static fields, and these must be assigned
 * before any other method runs, since almost every method dereferences them without checking.
 * Factory methods build sprites and game objects from in-game texture regions. AI units are
 * registered in the scene's friendly or enemy list by their class, and projectiles and mines are
 * attached to the scene's middle sprite. Destruction, deferred removal and cell damage are routed
 * through the current scene and world. Random helpers, screen shake, the level-complete prompt and
 * game start also live here.
 */
package com.rennovel.tankpro;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKWorldShortestPath;
import com.rennovel.collisionworld.Vertex;
import com.rennovel.control.AnalogControl;
import com.rennovel.tankpro.graphicentity.AICanon;
import com.rennovel.tankpro.graphicentity.AITank;
import com.rennovel.tankpro.graphicentity.BoomTank;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.BulletGoThroughBrick;
import com.rennovel.tankpro.graphicentity.Cloud;
import com.rennovel.tankpro.graphicentity.NhaMayHatNhan;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.Radar;
import com.rennovel.tankpro.graphicentity.Rocket;
import com.rennovel.tankpro.graphicentity.RocketControlable;
import com.rennovel.tankpro.graphicentity.SiegeTank;
import com.rennovel.tankpro.graphicentity.VetBanhXe;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Dynamite;
import com.rennovel.tankpro.graphicentity.baseclass.FireCracker;
import com.rennovel.tankpro.graphicentity.baseclass.Mine;
import com.rennovel.tankpro.graphicentity.baseclass.PlaneBoom;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.graphicentity.baseclass.WrapperAnimatedSprite;
import com.rennovel.tankpro.graphicentity.interfaces.ObjectOnMap;
import com.rennovel.tankpro.music.EMusic;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;
import com.rennovel.tankpro.specialPerLvl.FlagLvl15;
import com.rennovel.utils.MathUtils;
import com.rennovel.utils.ShakeModifier;

import java.util.List;
import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class GameCreatorObject {
	public static TankProActivity activity;
	public static Random r = new Random();
	/**
	 * Grid of cells whose width and height turn pixel positions into columns and rows. It also
	 * owns the graph that getDirection walks.
	 */
	public static TKWorldShortestPath world;
	/**
	 * Replaced through setScene, and read by nearly every factory method.
	 */
	public static MainGameScene currentScene;
	public static AnalogControl analog;
	public static HUD changeWeapon;
	public static MainGameHud controlHud;
	public static MainGameHud mainGameHud;
	public static AnimatedSprite gameOverSprite;
	public static Sprite finishSprite;
	public static MenuHud menuHud;
	public static Rectangle rectControlHud;
	public static MenuShop mChangeWeapon;

	/**
	 * Saves through the activity before swapping the camera's HUD to the menu, then opens the shop
	 * and raises the menu's playFlag.
	 */
	public static void showMenuHud() {
		activity.save();
		TankProActivity.mCamera.setHUD(menuHud);
		menuHud.showShop();
		menuHud.playFlag = true;
	}
	
	/**
	 * Set by showNextLevel and cleared by the prompt's tap handler. Repeated calls while the
	 * prompt is up therefore add only one Text.
	 */
	private static boolean flagWin = false;
	
	/**
	 * Shows rectControlHud and adds a tappable prompt to controlHud, at x 90 and 40 pixels above
	 * the vertical middle of the camera. Registering the Text as a touch area is what lets its
	 * onAreaTouched receive taps.
	 */
	public static void showNextLevel() {
		if(!flagWin) {
			flagWin = true;
			rectControlHud.setVisible(true);
			Text newText = new Text(90, TankProActivity.CAMERA_HEIGHT/2 - 40,
					MainGameScenePattern.fontLarge, "Hoàn thành nhiệm vụ\n chạm vào đây để qua màn", activity.getVertexBufferObjectManager()) {
				@Override
				public synchronized boolean onAreaTouched(
						TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					// Only the lifting finger of a tap on a shown prompt advances. The level
					// advances before flagWin clears, so a second tap arriving during nextLevel
					// cannot reopen the prompt.
					if (flagWin && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						GameCreatorObject.currentScene.nextLevel(activity);
						flagWin = false;
						// After advancing, the whole control HUD is hidden rather than the Text
						// being detached.
						controlHud.setVisible(false);
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
			};
			controlHud.attachChild(newText);
			controlHud.registerTouchArea(newText);

		}
	}
	
	/**
	 * Finds the step from the cell holding (x, y) toward the graph's next vertex. Columns are
	 * compared first, so a horizontal move wins over a vertical one. If the vertex sits in the
	 * same cell, the UP default is returned. Example: source at col 3, row 5 with the next vertex
	 * at col 3, row 6 gives DOWN.
	 */
	public static Direction getDirection(float x, float y){
		Direction dir = Direction.UP;
		int sourceCol = MathUtils.devide(x, world.getCellWidth());
		int sourceRow = MathUtils.devide(y, world.getCellHeight());
		// A null vertex means the graph gives no next step from this cell, so the caller is told
		// to stop.
		Vertex v = world.getGraph().getNextToSource(sourceCol, sourceRow);
		if(v == null)
			return Direction.STOP;
		
		if(v.col < sourceCol)
			dir = Direction.LEFT;
		else
			if(v.col > sourceCol)
				dir = Direction.RIGHT;
			else
				if(v.row > sourceRow)
					dir = Direction.DOWN;
				else
					if(v.row < sourceRow)
						dir = Direction.UP;
		
		return dir;
	}
	
	public static void setSource(float x, float y){
		world.setSource(x, y);
	}
	
	public static void toast(CharSequence str, int duration) {
		activity.toastOnUIThread(str, duration);
	}
	
	public static TMXLayer getGroundLayer(){
		return currentScene.getGroundLayer();
	}
	public static int getCellWidth() {
		return world.getCellWidth();
	}
	public static int getCellHeight() {
		return world.getCellHeight();
	}
	public static int getCellXByPos(float x) {
		return world.getCellXByPos(x);
	}
	public static int getCellYByPos(float y) {
		return world.getCellYByPos(y);
	}
	public static boolean getRandomBoolean(){
		return r.nextBoolean();
	}
	/**
	 * Scales nextFloat's [0, 1) range into [min, max). For example, min 2 and max 6 give values
	 * from 2 up to, but not including, 6.
	 */
	public static float getRandomFloat(float min, float max) {
		return r.nextFloat()*(max - min) + min;
	}
	/**
	 * max is truncated to an int before nextInt, so the result runs from 0 to (int)max - 1.
	 * Random.nextInt throws IllegalArgumentException when that int is 0 or less, for example with
	 * max 0.9.
	 */
	public static int getRandom(float max) {
		return r.nextInt((int)max);
	}
	
	/**
	 * The span and min are truncated separately. Example: min 1.5 and max 4 give span 2.5,
	 * truncated to 2, so nextInt(2) + 1 yields 1 or 2. A span under 1 truncates to 0 and makes
	 * nextInt throw.
	 */
	public static int getRandom(float min, float max) {
		return r.nextInt((int)(max - min)) + (int)min;
	}
	
	public static void setScene(MainGameScene pScene) {
		GameCreatorObject.currentScene = pScene;
	}

	/**
	 * Only reports the first null it finds as a printed stack trace. The exception is caught here,
	 * so callers carry on regardless.
	 */
	public static void check() {
		try {
			if(activity == null) {
				throw new Exception("ACTIVITY NULL");
			}
			if(currentScene == null) {
				throw new Exception("CURRENT SCENE NULL");
			}
			if(world == null) {
				throw new Exception("TK WORLD NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guards shakeScreen so that shakes do not overlap. Cleared only when the closing MoveModifier
	 * finishes.
	 */
	private static boolean isShaking = false;

	/**
	 * Runs a shake followed by a 0.01 s move back to (0, 0). The move's start point is the scene
	 * position read when this method is called, not the position after the shake.
	 */
	public static void shakeScreen() {
		if(!isShaking) {
			isShaking = true;
			currentScene.registerEntityModifier(
					new SequenceEntityModifier(
						new ShakeModifier(1.0f, 2f, 2f, 100L),
						new MoveModifier(0.01f, currentScene.getX(), currentScene.getY(), 0f, 0f, new IEntityModifier.IEntityModifierListener() {
									
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
							}
									
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// Clearing here, at the end of the sequence, lets the next
								// shakeScreen call register a new shake.
								isShaking = false;
							}
						})
					)
				);
		}
	}
	
	/**
	 * Hands back whatever list the scene returns for the class. It stays null for any class other
	 * than FRIENDLY and ENEMY.
	 */
	public static List<Tank> getTanks(Tank.Class_Tank classTank){
		List<Tank> list = null;
		
		switch (classTank) {
		case FRIENDLY:
			list = currentScene.getFriendlyTanks();
			break;
		case ENEMY:
			list = currentScene.getEnemyTanks();
			break;
		}
		
		return list;
	}
	
	public static TKBody getStaticBody(int cellX, int cellY){	
		return world.getStaticBody(cellX, cellY);
	}
	
	/**
	 * True whenever the scene reports any frozen tank class.
	 */
	public static boolean isFreeze(){
		return currentScene.getFreezedClassTank()!=null;
	}
	
	/**
	 * Converts the pixel position to the cell holding it, then asks the world for the dynamic
	 * bodies in that cell.
	 */
	public static List<TKBody> getDynamicBodyOn(float posX, float posY){
		return world.getDynamicBody(MathUtils.devide(posX, world.getCellWidth()), MathUtils.devide(posY, world.getCellHeight()));
	}
	
	public static void destruct(NhaMayHatNhan t) {
		t.selfDestruct(currentScene, world);
	}
	
	public static void destruct(Tank tank) {
		tank.selfDestruct(currentScene, world);
	}
	
	public static void destruct(Mine mine) {
		mine.selfDestruct(currentScene, world);
	}
	
	/**
	 * Bullets are destroyed with no animation listener, unlike rockets, which take one from the
	 * caller.
	 */
	public static void destruct(Bullet bullet) {
		bullet.selfDestruct(currentScene, world, null);
	}
	
	/**
	 * Bricks need only the world, not the scene.
	 */
	public static void destruct(Brick brick) {
		brick.selfDestruct(world);
	}

	public static void destruct(Rocket rocket, AnimatedSprite.IAnimationListener listener) {
		rocket.selfDestruct(currentScene, world, listener);
	}
	public static Cloud getCloud(){
		// getRandom(3) is 0, 1 or 2, so the Cloud receives 0, 2 or 4.
		return new Cloud(getRandom(3)*2, activity.getVertexBufferObjectManager());
	}
	public static Sprite getTransperentSprite() {
		return new Sprite(0f, 0f, Resources.getInGameResourcesTextureRegion(InGameTextures.TRANSPERENT_ID), 
				activity.getVertexBufferObjectManager());
	}
	
	public static AnimatedSprite createPhao(float x, float y) {
		return new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.DAN_PHAO_ID), 
				activity.getVertexBufferObjectManager());
	}
	
	public static ExplosionCells createExplosionCellsObject(int damage, int area, float baseX, float baseY) {
		return createExplosionCellsObject(currentScene.getMiddleSprite(), damage, area, baseX, baseY);
	}

	public static ExplosionCells createExplosionCellsObject(IEntity entityRoot, int damage, int area, float baseX, float baseY) {
		// The cast applies to baseX before the integer division. Example: baseX 95.7 with 32-pixel
		// cells gives 95 / 32 = cell 2.
		return new ExplosionCells(entityRoot, damage, area, (int)baseX/world.getCellWidth(), (int)baseY/world.getCellHeight(), currentScene);
	}
	
	/**
	 * Centres the explosion region on (centerX, centerY) by subtracting half its width and height.
	 * type does not affect the result.
	 */
	public static AnimatedSprite createBrickExplosion(float centerX, float centerY, Brick.Brick_Type type){
		return new AnimatedSprite(
				centerX - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NO_BOM_ID).getWidth()/2, 
				centerY - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NO_BOM_ID).getHeight()/2, 
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NO_BOM_ID), 
				activity.getVertexBufferObjectManager());
	}
	
	/**
	 * Centres the region on the middle of the cell. Example: 32-pixel cells, cellX 2 and a
	 * 48-pixel region give 64 + 16 - 24 = 56.
	 */
	public static AnimatedSprite createExplosionOneCell(int cellX, int cellY){
		return new AnimatedSprite(
				world.getCellWidth() * cellX + world.getCellWidth()/2 - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NOMOTO_ID).getWidth()/2, 
				world.getCellHeight() * cellY + world.getCellHeight()/2 - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NOMOTO_ID).getHeight()/2, 
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NOMOTO_ID), 
				activity.getVertexBufferObjectManager());
	}
	
	public static AnimatedSprite createDynamiteExplosion(float x, float y, Dynamite.Dynamite_Type type) {
		// Every Dynamite type takes the default branch and gets the same centred explosion.
		switch (type) {
		default:
			return new AnimatedSprite(
					x - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NO_TANG_TO_ID).getWidth()/2,
					y - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NO_TANG_TO_ID).getHeight()/2,
					Resources.getInGameResourcesTiledTextureRegion(InGameTextures.NO_TANG_TO_ID), 
					activity.getVertexBufferObjectManager());
		}
	}
	
	/**
	 * Bullets get the bullet-impact explosion. Any other sprite gets the brick explosion with a
	 * null brick type.
	 */
	public static AnimatedSprite createExplosion(float x, float y, WrapperAnimatedSprite e) {
		if(e instanceof Bullet) {
			return createBulletExplosion(x, y);
		}else {
			return createBrickExplosion(x, y, null);
		}
	}
	
	
	/**
	 * x and y are the top-left of a bullet sprite (BULLET_ID). The offset centres the explosion
	 * region on that bullet.
	 */
	public static AnimatedSprite createBulletExplosion(float x, float y){
		return new AnimatedSprite(
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BULLET_ID).getWidth()/2 - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.DAN_CHAM_VAT_CAN_ID).getWidth()/2 + x,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BULLET_ID).getHeight()/2 - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.DAN_CHAM_VAT_CAN_ID).getHeight()/2 + y,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.DAN_CHAM_VAT_CAN_ID), 
				activity.getVertexBufferObjectManager());
	}
	
	/**
	 * Green ring for friendly tanks and red for any other class, placed at the same offset either
	 * way.
	 */
	public static Sprite createRing(Tank.Class_Tank type){
		if(type == Tank.Class_Tank.FRIENDLY)
			return new Sprite(-1f, -3f, Resources.getInGameResourcesTextureRegion(InGameTextures.RING_GREEN_ID), activity.getVertexBufferObjectManager());
		else
			return new Sprite(-1f, -3f, Resources.getInGameResourcesTextureRegion(InGameTextures.RING_RED_ID), activity.getVertexBufferObjectManager());
	}
	
	/**
	 * Red bar for enemies and yellow for any other class. It is attached as a child of the tank's
	 * current sprite 10 pixels above its origin, so it moves with the tank.
	 */
	public static AnimatedSprite addHealthBar(Tank.Class_Tank type, Tank tank) {
		AnimatedSprite enemyLifeBar;
		if(type == Tank.Class_Tank.ENEMY)
			enemyLifeBar = new AnimatedSprite(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.HEALTH_RED_ID)
					,activity.getVertexBufferObjectManager());
		else
			enemyLifeBar = new AnimatedSprite(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.HEALTH_YELL_ID)
					,activity.getVertexBufferObjectManager());
		
		enemyLifeBar.setPosition(0, -10);
		tank.getCurrentSprite().attachChild(enemyLifeBar);
		return enemyLifeBar;
	}
	
	/**
	 * The flag is attached straight to the scene rather than to the middle sprite.
	 */
	public static FlagLvl15 addFlagLvl15(float x, float y) {
		FlagLvl15 flag = new FlagLvl15(x, y, 	
				Resources.getInGameResourcesTextureRegion(InGameTextures.BLUE_FLAG_ID),
				activity.getVertexBufferObjectManager(), world);
		currentScene.attachChild(flag);
		return flag;
	}

	/**
	 * The aim starts at the player tank's current position and is attached to the scene.
	 */
	public static Aim addAimRed(PlayerTank playerTank) {
		Aim aim = new Aim(playerTank.getX(), playerTank.getY(), Resources.getInGameResourcesTextureRegion(InGameTextures.CONTROL_RED_ID)
				, activity.getVertexBufferObjectManager());
		currentScene.attachChild(aim);
		return aim;
	}

	public static Aim addAimGreen(PlayerTank playerTank) {
		Aim aim = new Aim(playerTank.getX(), playerTank.getY(), Resources.getInGameResourcesTextureRegion(InGameTextures.CONTROL_GREEN_ID)
				, activity.getVertexBufferObjectManager());
		currentScene.attachChild(aim);
		return aim;
	}
	
	/**
	 * The fire cracker is shot at once, on behalf of the given tank.
	 */
	public static void addFireCracker(float baseX, float baseY, int area, int damage, Tank tank) {
		FireCracker fireCracker = new FireCracker(baseX, baseY, currentScene, area, damage);
		fireCracker.shoot(currentScene, tank);
	}

	/**
	 * Adds the radar to the list for its class. This method does not attach the sprite itself,
	 * unlike addAIBoomTank and addAITank.
	 */
	public static Radar createRadar(float x, float y, Tank.Class_Tank type) {
		AnimatedSprite aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.RADAR_ID), activity.getVertexBufferObjectManager());
		Radar aiTank = new Radar(currentScene, aiTankSprite, world, type);
		
		switch(type) {
		case FRIENDLY:
			currentScene.getFriendlyTanks().add(aiTank);
			break;
		case ENEMY: 
			currentScene.getEnemyTanks().add(aiTank);
			break;
		}
		return aiTank;	
	}
	
	public static SiegeTank createSiegeTank(float x, float y, Tank.Class_Tank type) {
		AnimatedSprite aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_SIEGE_ID), activity.getVertexBufferObjectManager());
		aiTankSprite.setCurrentTileIndex(8);
		SiegeTank aiTank = new SiegeTank(currentScene, aiTankSprite, world, type);
				
		switch(type) {
		case FRIENDLY:
			currentScene.getFriendlyTanks().add(aiTank);
			break;
		case ENEMY: 
			currentScene.getEnemyTanks().add(aiTank);
			break;
		}
		return aiTank;	
	}
	
	public static AICanon createAICannon(float x, float y, Tank.Class_Tank type) {
		AnimatedSprite aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TURRET_ID), activity.getVertexBufferObjectManager());
		aiTankSprite.setCurrentTileIndex(8);
		AICanon aiTank = new AICanon(currentScene, aiTankSprite, world, type);
		
		switch(type) {
		case FRIENDLY:
			currentScene.getFriendlyTanks().add(aiTank);
			break;
		case ENEMY: 
			currentScene.getEnemyTanks().add(aiTank);
			break;
		}
		return aiTank;	
	}
	
	/**
	 * Unlike the other create methods, this one also attaches the tank's sprite to the scene after
	 * registering it.
	 */
	public static BoomTank addAIBoomTank(float x, float y, Tank.Class_Tank type) {
		AnimatedSprite aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_KAMIKAZE_ID), activity.getVertexBufferObjectManager());
		aiTankSprite.setCurrentTileIndex(8);
		BoomTank aiTank = new BoomTank(currentScene, aiTankSprite, world, type);
		
		switch(type) {
		case FRIENDLY:
			currentScene.getFriendlyTanks().add(aiTank);
			break;
		case ENEMY: 
			currentScene.getEnemyTanks().add(aiTank);
			break;
		}
		currentScene.attachChild(aiTank.getCurrentSprite());
		return aiTank;	
	}
	
	/**
	 * Picks the texture and class by tank type. NORMAL sets HP to 7, and BOSS reuses the siege
	 * texture on a plain AITank with HP 18. BOOM and SIEGE build their own subclasses, and LIGHT
	 * keeps the AITank defaults.
	 */
	public static AITank createAITank(float x, float y, Tank.Class_Tank classTank, Tank.Tank_Type type, Bullet.Bullet_Type bulletType) {
		AITank aiTank = null;
		switch(type) {
		case LIGHT:
			AnimatedSprite aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_LIGHT_ID), activity.getVertexBufferObjectManager());
			aiTankSprite.setCurrentTileIndex(8);
			aiTank = new AITank(currentScene, aiTankSprite, world, classTank);
			aiTank.setBulletTypeShoot(bulletType);
			break;
		case NORMAL:
			aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_ID), activity.getVertexBufferObjectManager());
			aiTankSprite.setCurrentTileIndex(8);
			aiTank = new AITank(currentScene, aiTankSprite, world, classTank);
			aiTank.setBulletTypeShoot(bulletType);
			aiTank.setHp(7);
			aiTank.setMaxHP(7);
			break;
		case BOOM:
			aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_KAMIKAZE_ID), activity.getVertexBufferObjectManager());
			aiTankSprite.setCurrentTileIndex(8);
			aiTank = new BoomTank(currentScene, aiTankSprite, world, classTank);
			aiTank.setBulletTypeShoot(bulletType);
			break;
		case SIEGE:
			aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_SIEGE_ID), activity.getVertexBufferObjectManager());
			aiTankSprite.setCurrentTileIndex(8);
			aiTank = new SiegeTank(currentScene, aiTankSprite, world, classTank);
			aiTank.setBulletTypeShoot(bulletType);
			break;
		case BOSS:
			aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_SIEGE_ID), activity.getVertexBufferObjectManager());
			aiTankSprite.setCurrentTileIndex(8);
			aiTank = new AITank(currentScene, aiTankSprite, world, classTank);
			aiTank.setBulletTypeShoot(bulletType);
			aiTank.setHp(18);
			aiTank.setMaxHP(18);
			break;
		
		}
		
		// Registration depends on classTank, not on the tank type chosen above.
		switch(classTank) {
		case FRIENDLY:
			currentScene.getFriendlyTanks().add(aiTank);
			break;
		case ENEMY: 
			currentScene.getEnemyTanks().add(aiTank);
			break;
		}
		
		return aiTank;
	}
	
	/**
	 * Always a standard-texture AITank, with HP left at the class defaults.
	 */
	public static AITank createAITank(float x, float y, Tank.Class_Tank type) {
		AnimatedSprite aiTankSprite = new AnimatedSprite(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_ID), activity.getVertexBufferObjectManager());
		aiTankSprite.setCurrentTileIndex(8);
		AITank aiTank = new AITank(currentScene, aiTankSprite, world, type);
		
		switch(type) {
		case FRIENDLY:
			currentScene.getFriendlyTanks().add(aiTank);
			break;
		case ENEMY: 
			currentScene.getEnemyTanks().add(aiTank);
			break;
		}
		return aiTank;	
	}
	
	/**
	 * Same as createAITank, plus attaching the sprite to the scene so that it is drawn.
	 */
	public static AITank addAITank(float x, float y, Tank.Class_Tank type) {
		AITank aiTank = createAITank(x, y, type);
		currentScene.attachChild(aiTank.getCurrentSprite());
		return aiTank;
	}
	
	public static void addBrick(TMXLayer layer, TMXTile brickTile) {
		Brick brick = new Brick(layer, brickTile, world, activity.getVertexBufferObjectManager());
		// The scene stores the brick by the tile's column and row.
		currentScene.putBrick(brick, brickTile.getTileColumn(), brickTile.getTileRow());
	}
	
	public static TKBody getStaticCanOverBody(float posX, float posY) {
		return world.getStaticCanOverBody(posX, posY);
	}
	
	public static RocketControlable addRocketControlable(PlayerTank tank) {
		RocketControlable rocket = new RocketControlable(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TEN_LUA_ID),
										activity.getVertexBufferObjectManager(), tank, world, currentScene);
		// Attached to the middle sprite and returned so that the caller can keep a handle on the
		// rocket.
		currentScene.getMiddleSprite().attachChild(rocket);
		return rocket;
	}
	
	public static void addDynamite(Tank tank, Dynamite.Dynamite_Type type) {
		// The dynamite region is centred on the tank: tank x plus half its width, minus half the
		// region's width, and the same for y.
		currentScene.getMiddleSprite().attachChild(
				new Dynamite(
						tank.getX() + tank.getWidth()/2f - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BOM_MIN_ID).getWidth()/2f,
						tank.getY() + tank.getHeight()/2f - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BOM_MIN_ID).getHeight()/2f,
						Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BOM_MIN_ID), 
						activity.getVertexBufferObjectManager(),
						currentScene, type));
	}
	
	public static Mine createMine(float x, float y, Tank.Class_Tank tank, Mine.Mine_Type type) {
		Mine mine = new Mine(x ,y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BOM_MIN_ID),
				activity.getVertexBufferObjectManager(), world, type, tank);
		// Only enemy mines of these two types switch to another tile. All other mines keep the
		// default tile.
		if(tank == Tank.Class_Tank.ENEMY) {
			if(type == Mine.Mine_Type.MIN_TMD_9) mine.setCurrentTileIndex(1);
			if(type == Mine.Mine_Type.MIN_TMD_4) mine.setCurrentTileIndex(8);
		}
		return mine;
	}
	
	public static void addMine(float x, float y, Tank.Class_Tank tank, Mine.Mine_Type type) {
		currentScene.getMiddleSprite().attachChild(createMine(x, y, tank, type));
	}
	
	public static void addRocket(Tank tank) {
		currentScene.getMiddleSprite().attachChild(new Rocket(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TEN_LUA_ID),
				activity.getVertexBufferObjectManager(), tank, world, currentScene));
	}
	
	public static void addPlaneBoom(Tank tank, float markX, float markY, int area) {
		PlaneBoom planeBoom = new PlaneBoom(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.PLANE_ID)
											, activity.getVertexBufferObjectManager(), tank, markX, markY);
		currentScene.attachChild(planeBoom);
		// The area is set after the plane is attached and before fly starts it. The other overload
		// never sets an area.
		planeBoom.setArea(area);
		planeBoom.fly();
	}
	
	public static void addPlaneBoom(Tank tank, float markX, float markY) {
		PlaneBoom planeBoom = new PlaneBoom(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.PLANE_ID)
											, activity.getVertexBufferObjectManager(), tank, markX, markY);
		currentScene.attachChild(planeBoom);
		planeBoom.fly();
	}
	
	public static void addBullet(Tank tank, Bullet.Bullet_Type type) {
		currentScene.getMiddleSprite().attachChild(new Bullet(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BULLET_ID), 
				activity.getVertexBufferObjectManager(), tank, activity, currentScene, world, type));
	}
	
	public static void addBulletGoThroughBrick(Tank tank, Bullet.Bullet_Type type) {
		currentScene.getMiddleSprite().attachChild(new BulletGoThroughBrick(0, 0, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BULLET_ID), 
				activity.getVertexBufferObjectManager(), tank, activity, currentScene, world, type));
	}
	
	public static void addVetBanhXe(Tank tank, VetBanhXe.VetBanhXe_Type type) {
		currentScene.attachVetBanhXe(tank, type);
	}
	public static VetBanhXe createVetBanhXe(float x, float y, VetBanhXe.VetBanhXe_Type type) {
		return new VetBanhXe(x, y, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TRACKS_ID), 
				activity.getVertexBufferObjectManager(), type);
	}
	
	/**
	 * Applies damage to each body in the cell whose graphic entity is an ObjectOnMap. Each body
	 * has its own try, so one failing hitDamage does not stop damage to the rest.
	 */
	public static void cellHitted(int cellX, int cellY, int damage) {
		List<TKBody> bodies = world.getBodies(cellX, cellY);
		for(TKBody body: bodies) {
			try {
				if(body.getGraphicEntity() instanceof ObjectOnMap) {
					((ObjectOnMap)body.getGraphicEntity()).hitDamage(damage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Deprecated
	public static void remove(IEntity entityContainer, IEntity entityRemove) {
		currentScene.putToRemove(entityContainer, entityRemove);
	}
	
	/**
	 * Queues removal from the entity's current parent, so the entity must still be attached when
	 * this is called.
	 */
	public static void remove(IEntity entityRemove) {
		currentScene.putToRemove(entityRemove.getParent(), entityRemove);
	}
	
	/**
	 * Posts the hide-ads runnable and picks music by level modulo 9 (level 12 plays EMusic value
	 * 3). It then shows the control HUD, unpauses the scene and runs every registered start point.
	 */
	public static void play() {
		activity.adsHandler.post(activity.unshowAdsRunnable);
		TankProActivity.musicManager.play(EMusic.values()[GameData.CURRENT_LEVEL%9]);
		TankProActivity.mCamera.setHUD(controlHud);
		currentScene.unPause();
		for(StartPoint sp: StartPoint.allStartPoint) {
			sp.run();
		}
	}
}
