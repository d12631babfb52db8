/*
 * Builds and tears down the playing scene for the level in GameData.CURRENT_LEVEL. onLoadResources
 * loads the in-game textures, a new music manager, the level's TMX map, a menu map chosen by the
 * language flag, and the fonts. onLoadScene then sizes a collision world from the first map layer
 * and turns brick tiles into bodies. It walks the "rules" and "items" object groups to create
 * triggers, win and lose rules, enemies, mines and items, and attaches them in a fixed order with
 * the player last. Finally it wires the control HUD, the menu HUD and a per-frame collision
 * dispatcher. State is shared through static fields on GameCreatorObject, TankProActivity and
 * StartPoint, so onLoadResources must run before onLoadScene.
 */
package com.rennovel.tankpro;

import android.graphics.Color;
import android.graphics.Rect;
import android.widget.Toast;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.collisionworld.TKWorldShortestPath;
import com.rennovel.control.AnalogControl;
import com.rennovel.control.AnalogDirection;
import com.rennovel.control.ChangeWeaponControl;
import com.rennovel.scenemanager.IScenePattern;
import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;
import com.rennovel.tankpro.graphicentity.AICanon;
import com.rennovel.tankpro.graphicentity.AITank;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.FlagCount;
import com.rennovel.tankpro.graphicentity.HealthBar;
import com.rennovel.tankpro.graphicentity.NhaMayHatNhan;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.Radar;
import com.rennovel.tankpro.graphicentity.SiegeTank;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Mine;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.graphicentity.interfaces.HitAble;
import com.rennovel.tankpro.music.EMusic;
import com.rennovel.tankpro.music.MusicManager;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;
import com.rennovel.tankpro.rule.FlagCaptureRule;
import com.rennovel.tankpro.rule.FriendlyTankDie;
import com.rennovel.tankpro.rule.KillNumberRule;
import com.rennovel.tankpro.rule.ManyFlagCaptureRule;
import com.rennovel.tankpro.rule.RadarRuleLose;
import com.rennovel.tankpro.rule.RadarRuleWin;
import com.rennovel.tankpro.rule.RuleCarryFlagHome;
import com.rennovel.tankpro.rule.TimeLimit;
import com.rennovel.tankpro.specialPerLvl.BodyEvent;
import com.rennovel.tankpro.specialPerLvl.Button;
import com.rennovel.tankpro.specialPerLvl.FlagLvl15;
import com.rennovel.tankpro.specialPerLvl.FlagLvl9;
import com.rennovel.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

/**
 * Keeps the two maps loaded in onLoadResources and the player tank built in onLoadScene; the
 * controller listeners and HUD texts created later read these fields.
 */
public class MainGameScenePattern implements IScenePattern {
	
	/**
	 * Level map from the asset "map" + CURRENT_LEVEL + ".tmx"; for example, level 3 loads
	 * map3.tmx.
	 */
	private TMXTiledMap gameMap;
	/**
	 * Menu layout map passed to MenuHud.init; it is base.tmx when TankProActivity.isVn is set and
	 * baseen.tmx otherwise.
	 */
	private TMXTiledMap menuTMX;
	/**
	 * Public static, so any class can draw with it once onLoadResources has run; both fonts share
	 * one 256x256 atlas.
	 */
	public static Font font;
	public static Font fontLarge;
	
	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		// In-game textures load first because every Resources.getInGame… lookup in onLoadScene
		// depends on them; a fresh MusicManager replaces any earlier one on each load.
		Resources.loadInGameResourses(mBaseGameActivity);
		TankProActivity.musicManager = new MusicManager(mBaseGameActivity);
		// One loader reads both maps, so their tileset textures use the same bilinear filtering
		// and vertex buffer manager.
		TMXLoader tmxLoader = new TMXLoader(mBaseGameActivity.getAssets(), mBaseGameActivity.getEngine().getTextureManager(), TextureOptions.BILINEAR, mBaseGameActivity.getVertexBufferObjectManager());
		try {
			// The level file name comes from the global level counter, which the finish handler in
			// initController raises before the next scene is loaded.
			gameMap = tmxLoader.loadFromAsset("map" + GameData.CURRENT_LEVEL +".tmx");
			if(TankProActivity.isVn)
				menuTMX = tmxLoader.loadFromAsset("base.tmx");
			else
				menuTMX = tmxLoader.loadFromAsset("baseen.tmx");
		} catch (TMXLoadException e) {
			// A load failure is only logged; the method goes on to build the fonts.
			e.printStackTrace();
		}
		// The base path is set on FontFactory globally, so the createFromAsset calls below read
		// Font/font.ttf.
		FontFactory.setAssetBasePath("Font/");
		// The single atlas backs both fonts; each font is loaded right after it is created.
		ITexture fontSmallTexture = new BitmapTextureAtlas(mBaseGameActivity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		font = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), fontSmallTexture, mBaseGameActivity.getAssets(), "font.ttf", 16, true, Color.WHITE);
		font.load();
		fontLarge = FontFactory.createFromAsset(mBaseGameActivity.getFontManager(), fontSmallTexture, mBaseGameActivity.getAssets(), "font.ttf", 16, true, Color.WHITE);
		fontLarge.load();
	}

	/**
	 * Player tank, assigned in onLoadScene before initController and initMenuHud run, because
	 * their listeners and texts read it.
	 */
	PlayerTank tank;
	
	/**
	 * Order matters throughout: world and camera first, then the brick layer, then map objects
	 * into temporary lists, then attachment in z-order, then the HUDs and the update handler.
	 */
	@Override
	public Scene onLoadScene(final BaseGameActivity mBaseGameActivity) {
		// StartPoint.allStartPoint is static, so entries from the previous level are cleared
		// before this map creates its own, and the shared timer drops their pending releases.
		TankProActivity.timer.cancel();
		// A cancelled java.util.Timer cannot schedule new tasks, so a new instance is made for
		// this level.
		TankProActivity.timer = new Timer();
		StartPoint.allStartPoint.clear();
		final MainGameScene scene = new MainGameScene(mBaseGameActivity);
		// The grid takes its cell size and cell counts from layer 0; for example, 32x32 tiles in
		// 40 columns and 30 rows give a 40x30 world of 32-pixel cells.
		final TKWorldShortestPath world = new TKWorldShortestPath(gameMap.getTMXLayers().get(0)
				.getmTMXTiledMap().getTileWidth(), gameMap.getTMXLayers()
				.get(0).getmTMXTiledMap().getTileHeight(), gameMap
				.getTMXLayers().get(0).getTileColumns(), gameMap.getTMXLayers()
				.get(0).getTileRows());
		
		// The camera is clamped to layer 0's extent, so the chase camera set later stops at the
		// map edges.
		TankProActivity.mCamera.setBounds(gameMap.getTMXLayers()
				.get(0).getX(), gameMap.getTMXLayers().get(0).getY(),
				gameMap.getTMXLayers().get(0).getWidth(), gameMap.getTMXLayers()
						.get(0).getHeight());
		TankProActivity.mCamera.setBoundsEnabled(true);

		// These static fields are set before any GameCreatorObject factory call in this method
		// (addBrick, createAITank, createMine and the others).
		GameCreatorObject.activity = (TankProActivity) mBaseGameActivity;
		GameCreatorObject.setScene(scene);
		GameCreatorObject.world = world;
		
		// The world steps as an update handler of the scene and is registered before the collision
		// dispatcher added in initMainUpdateHandler.
		scene.registerUpdateHandler(world);
		// Every layer is attached in map order, so later layers draw above earlier ones; the names
		// "brick" and "map" are matched ignoring case.
		for (TMXLayer layer : gameMap.getTMXLayers()) {
			if (layer.getName().equalsIgnoreCase("brick")) {
				scene.setBrickLayer(layer);
				// Rows are i and columns are j; getTMXTile takes the column first, so the call
				// passes (j, i).
				for (int i = 0; i < layer.getTileRows(); i++)
					for (int j = 0; j < layer.getTileColumns(); j++) {
						TMXTile tile = layer.getTMXTile(j, i);
						// Only tiles whose private id falls in 100..116 or in 91..93 become brick
						// bodies; the two ranges do not overlap, so each tile is added at most
						// once.
						if (tile.getPrivateTileId() >= 100
								&& tile.getPrivateTileId() <= 116)
							GameCreatorObject.addBrick(layer, tile);
						if (tile.getPrivateTileId() >= 91
								&& tile.getPrivateTileId() <= 93)
							GameCreatorObject.addBrick(layer, tile);
					}
			}
			// A layer named "map" becomes the ground layer but is still attached like the rest.
			if (layer.getName().equalsIgnoreCase("map"))
				scene.setGroundLayer(layer);
			scene.attachChild(layer);
		}
		
		final Sprite layerItem = new Sprite(0, 0, 0, 0,
				Resources.getInGameResourcesTextureRegion(InGameTextures.TRANSPERENT_ID),
				mBaseGameActivity.getVertexBufferObjectManager());
		
		// These lists hold entities created while objects are parsed, so that after the loop they
		// can be attached in a fixed order: tanks, middle sprite, tank container, items, other
		// sprites, player.
		final ArrayList<ItemOnMap> tempItemList = new ArrayList<ItemOnMap>();
		final ArrayList<Tank> tempTankList = new ArrayList<Tank>();
		final ArrayList<Sprite> otherSpriteList = new ArrayList<Sprite>();
		scene.initVetBanhXe(new Sprite(0, 0,
				Resources.getInGameResourcesTextureRegion(InGameTextures.TRANSPERENT_ID),
				mBaseGameActivity.getVertexBufferObjectManager()));
		layerItem.setVisible(true);
		// Shared across every object of the map, so all protected allies feed one FriendlyTankDie.
		FriendlyTankDie ruleLose = null;
		int friendlyRuleIndex = 0;
		// Only groups named "rules" and "items" are read; other object groups are ignored.
		for (TMXObjectGroup objg : gameMap.getTMXObjectGroups()) {
			if (objg.getName().equalsIgnoreCase("rules")) {
				// Each object is tested against every name with separate ifs rather than else-if;
				// since the names differ, at most one branch matches.
				for (final TMXObject obj : objg.getTMXObjects()) {
					// The constructed StartPoint is not kept here; the kich-hoat-de-quan trigger
					// later finds start points through StartPoint.allStartPoint by id.
					if (obj.getName().equalsIgnoreCase("start-point"))
						new StartPoint(obj, world, mBaseGameActivity);
					// One-shot area: destroyBody runs before setStartPoint, so only the first
					// player entry counts; posX and posY are cell indices, so posX 5 with 32-pixel
					// cells gives x = 160.
					if (obj.getName().equalsIgnoreCase("set-start-point")) {
						new BodyEvent(obj.getX(), obj.getY(),
								obj.getWidth(), obj.getHeight(), world) {

							@Override
							public void event(Object objHitWith) {
								if (objHitWith instanceof PlayerTank) {
									destroyBody();
									((PlayerTank) objHitWith)
											.setStartPoint(
													Integer.parseInt(obj
															.getProperty("posX"))
															* world.getCellWidth(),
													Integer.parseInt(obj
															.getProperty("posY"))
															* world.getCellHeight());
								}
							}
						};
					}
					if (obj.getName().equalsIgnoreCase("cong-tac-no-dat")) {
						otherSpriteList.add(new Button(obj.getX(), obj.getY(),
								world, mBaseGameActivity) {
							// posX and posY are comma-separated lists parsed with the cell width
							// or height as the scale argument; posY must hold at least as many
							// entries as posX, because the loop indexes both by posX's length.
							int[] posX = NumberUtils.StringToArrayInt(
									obj.getProperty("posX"), ",",
									world.getCellWidth());
							int[] posY = NumberUtils.StringToArrayInt(
									obj.getProperty("posY"), ",",
									world.getCellHeight());
							// Explosion i starts after i * delay + 0.01 seconds; for example,
							// delay 0.5 with three cells gives 0.01, 0.51 and 1.01.
							float delay = Float.parseFloat(obj
									.getProperty("delay"));
							int area = Integer.parseInt(obj.getProperty("area"));
							// Set on the first hit and cleared only by the loop timer, so a button
							// that does not loop fires once.
							boolean isLock = false;
							final float reloadTimeButton = 1.0f;
							boolean isLoop = false;

							{
								// isLoop is true only when the property exists and equals "true"
								// ignoring case; a missing property leaves it false.
								isLoop = obj.getProperty("isLoop") != null
										&& obj.getProperty("isLoop")
												.equalsIgnoreCase("true");
							}

							@Override
							public void event(Object objHitWith) {
								// Both the player tank and bullets can press this button.
								if (!isLock
										&& (objHitWith instanceof PlayerTank || objHitWith instanceof Bullet)) {
									isLock = true;
									// A looping button re-arms after reloadTimeButton (1 second),
									// unlocking and stepping back a frame; otherwise its body is
									// destroyed so it never fires again.
									if (isLoop)
										scene.registerUpdateHandler(new TimerHandler(
												reloadTimeButton,
												new ITimerCallback() {

													@Override
													public void onTimePassed(
															TimerHandler pTimerHandler) {
														isLock = false;
														prevFrame();
													}
												}));
									else
										destroyBody();
									// The sprite advances one frame to show the pressed state; the
									// loop timer's prevFrame undoes it.
									nextFrame();
									for (int i = 0; i < posX.length; i++) {
										// Each cell gets its own ExplosionCells object; the first
										// argument is 10 here and 4 in the "explosion" trigger.
										ExplosionCells explosionCells = GameCreatorObject
												.createExplosionCellsObject(10,
														area, posX[i],
														posY[i]);
										explosionCells.explosion(i * delay
												+ 0.01f);
									}
									if (obj.getProperty("special") != null
											&& obj.getProperty("special")
													.equalsIgnoreCase("lvl14")) {
										
									}
								}
							}
						}.getSprite());
					}
					// The time property is parsed as a long; a missing or non-numeric value throws
					// while the scene loads.
					if (obj.getName().equalsIgnoreCase("time-limit"))
						scene.setRuleLose(new TimeLimit(Long.parseLong(obj
								.getProperty("time"))));
					// Player-only, one-shot: the body is destroyed, the sprite advances a frame
					// and the block id is handed to the scene.
					if (obj.getName().equalsIgnoreCase("cong-tac-block"))
						otherSpriteList.add(new Button(obj.getX(), obj.getY(),
								world, mBaseGameActivity) {
							int idBlock = Integer.parseInt(obj.getProperty("block"));

							@Override
							public void event(Object objHitWith) {
								if (objHitWith instanceof PlayerTank) {
									destroyBody();
									nextFrame();
									scene.addBlockId(idBlock);
								}
							}
						}.getSprite());
					// Every start point whose id matches is actioned, not just the first, and the
					// trigger then destroys itself.
					if (obj.getName().equalsIgnoreCase("kich-hoat-de-quan")) {
						new BodyEvent(obj.getX(), obj.getY(),
								obj.getWidth(), obj.getHeight(), world) {
							int id = Integer.parseInt(obj.getProperty("id"));

							@Override
							public void event(Object objHitWith) {
								if (objHitWith instanceof PlayerTank) {
									for(StartPoint startPoint : StartPoint.allStartPoint)
										if(startPoint.getId() == id)
											startPoint.action();
									destroyBody();
								}
							}

						};
					}
					// The carry-flag rule gets this object's rectangle as its home area.
					if (obj.getName().equalsIgnoreCase("rule-carry-flag")) {
						RuleCarryFlagHome ruleCarryFlagHome = new RuleCarryFlagHome(
								obj.getX(), obj.getY(),
								obj.getWidth(), obj.getHeight());
						scene.setRule(ruleCarryFlagHome);
					}
					/**
					 * LÁ CỜ ĐẶC BIỆT
					 */
					if (obj.getName().equalsIgnoreCase("captureflag-special")) {
						FlagLvl15 flagLvl15 = new FlagLvl15(obj.getX(), obj.getY(), 
								Resources.getInGameResourcesTextureRegion(InGameTextures.BLUE_FLAG_ID), mBaseGameActivity.getVertexBufferObjectManager(), world);
						otherSpriteList.add(flagLvl15);
					}
					// The first protected-ally object makes the map's one FriendlyTankDie and sets
					// it on the scene; every protected ally is added to it.
					if (obj.getName().equalsIgnoreCase(
							"diem-xuat-phat-dong-minh-can-bao-ve")) {
						// Post-increment makes this true only for the first matching object, so
						// later allies reuse the same rule.
						if (friendlyRuleIndex++ == 0) {
							ruleLose = new FriendlyTankDie();
							scene.setRuleLose(ruleLose);
						}
						// Each protected ally is a light friendly AITank firing DAN bullets; it
						// joins tempTankList so it is attached with the other tanks.
						AITank aiTank = GameCreatorObject.createAITank(
								obj.getX(), obj.getY(),
								Tank.Class_Tank.FRIENDLY,
								Tank.Tank_Type.LIGHT, Bullet.Bullet_Type.DAN);
						tempTankList.add(aiTank);
						ruleLose.addFriendlyTank(aiTank);
					}
					if (obj.getName().equalsIgnoreCase("explosion")) {
						
						new BodyEvent(obj.getX(), obj.getY(),
								obj.getWidth(), obj.getHeight(), world) {
							@Override
							public void event(Object objHitWith) {
								// There is no type check, so any body entering triggers it.
								// Properties are read when the event fires, and posX and posY are
								// cells multiplied by the cell size; the body is destroyed right
								// after, so it fires once.
								ExplosionCells explosionCells = GameCreatorObject.createExplosionCellsObject(4, Integer.parseInt(obj.getProperty("area")), Integer.parseInt(obj.getProperty("posX")) * world.getCellWidth(), 
										Integer.parseInt(obj.getProperty("posY")) * world.getCellHeight());
								explosionCells.explosion();
								destroyBody();
							}
						};
					}
					/** CÁC NÚT PHÁ GẠCH */
					if (obj.getName().equalsIgnoreCase("button-brick")) {
						otherSpriteList.add(new Button(obj.getX(), obj.getY(), world, mBaseGameActivity) {
							@Override
							public void event(Object objHitWith) {
								if(objHitWith instanceof PlayerTank) {
									// Here posX and posY go to getStaticBody as given, without the
									// cell-size multiplication used by the other triggers.
									TKBody body = world.getStaticBody(Integer.parseInt(obj.getProperty("posX")), Integer.parseInt(obj.getProperty("posY")));
									// The button consumes itself only when a Brick was found; with
									// no brick at that cell it stays active for later hits.
									if(body != null && body.getGraphicEntity() != null && body.getGraphicEntity() instanceof Brick) {
										((Brick)body.getGraphicEntity()).hitDamage(1000);
										destroyBody();
									}
								}
							}
						}.getSprite());
					}
					/** Đoạn đường phía sau giờ mới tới gạch sập */
					if (obj.getName().equalsIgnoreCase("block-road")) {
						
						new BodyEvent(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight(), world) {
							// These fields are evaluated once, when the scene loads, so createTime
							// marks load time rather than the moment the player arrives.
							private int[] blockX = NumberUtils.StringToArrayInt(obj.getProperty("posX"), ",", world.getCellWidth());
							private int[] blockY = NumberUtils.StringToArrayInt(obj.getProperty("posY"), ",", world.getCellHeight());
							private final long createTime = System.currentTimeMillis();
							// dieTime is given in seconds; for example, dieTime 30 keeps the
							// trigger inert for 30000 ms after the scene loads.
							private final long dieTime = Integer.parseInt(obj.getProperty("dieTime")) * 1000;
							private final int brickTileIndexCreate = 111;
							@Override
							public void event(Object objHitWith) {
								// Entries before dieTime has elapsed, or by anything but the
								// player, are ignored, and the body is kept for a later entry.
								if(System.currentTimeMillis() - createTime >= dieTime && objHitWith instanceof PlayerTank) {
									int[] tileIndex = null;
									if(obj.getProperty("tileIndex") != null)
										tileIndex = NumberUtils.StringToArrayInt(obj.getProperty("tileIndex"), ",", 1);
									// The brick layer is fetched by name at event time from the
									// level map.
									TMXLayer brickLayer = gameMap.getLayer("brick");
									GameCreatorObject.shakeScreen();
									for(int i = 0; i < blockX.length; i++) {
										int aBlockX = blockX[i];
										int aBlockY = blockY[i];
										// Pixel positions become cell indices by division; for
										// example, 160 / 32 = 5. Every tank standing on that cell
										// takes 100000 damage before the tile turns into a brick.
										List<TKBody> listBodies = world.getDynamicBody(aBlockX / world.getCellWidth(), aBlockY / world.getCellHeight());
										for(TKBody body : listBodies)
											if(body.getGraphicEntity() instanceof Tank)
												((Tank)body.getGraphicEntity()).hitDamage(100000);
										// When tileIndex is given it must have at least as many
										// entries as blockX; otherwise every cell uses tile 111.
										if(tileIndex != null)
											TileIndexUtils.changeTileIndex(brickLayer.getTMXTileAt(aBlockX, aBlockY), brickLayer, tileIndex[i]);
										else
											TileIndexUtils.changeTileIndex(brickLayer.getTMXTileAt(aBlockX, aBlockY), brickLayer, brickTileIndexCreate);
										// The changed tile is registered as a brick body, the same
										// way the brick tiles scanned at load are.
										GameCreatorObject.addBrick(brickLayer, brickLayer.getTMXTileAt(aBlockX, aBlockY));
									}
									destroyBody();
								}
							}
						};
					}
					// The number of flags needed to win comes from the "number" property.
					if (obj.getName().equalsIgnoreCase("flag-num-win")) {
						scene.setRule(new ManyFlagCaptureRule(Integer
								.parseInt(obj.getProperty("number"))));
					}
					if (obj.getName().equalsIgnoreCase("flag-count")) {
						// The flag counter takes the scene so it can report captures to it.
						FlagCount flagCount = new FlagCount(obj.getX(),
								obj.getY(),
								Resources
										.getInGameResourcesTextureRegion(InGameTextures.BLUE_FLAG_ID),
								mBaseGameActivity
										.getVertexBufferObjectManager(),
								world, scene);
						otherSpriteList.add(flagCount);
					}
					// mine-ta places friendly mines, mine places enemy MIN_TMD_9 mines and mine1
					// places enemy MIN_TMD_4 mines.
					if (obj.getName().equalsIgnoreCase("mine-ta"))
						otherSpriteList.add(GameCreatorObject.createMine(obj.getX(),
								obj.getY(), Tank.Class_Tank.FRIENDLY,
								Mine.Mine_Type.MIN_TMD_9));
					if (obj.getName().equalsIgnoreCase("mine"))
						otherSpriteList.add(GameCreatorObject.createMine(obj.getX(),
								obj.getY(), Tank.Class_Tank.ENEMY,
								Mine.Mine_Type.MIN_TMD_9));
					if (obj.getName().equalsIgnoreCase("mine1"))
						otherSpriteList.add(GameCreatorObject.createMine(obj.getX(),
								obj.getY(), Tank.Class_Tank.ENEMY,
								Mine.Mine_Type.MIN_TMD_4));
					if (obj.getName().equalsIgnoreCase("radar")) {
						Radar radar = null;
						
						// Only the presence of isLose or isWin is checked; their values are
						// ignored.
						String isLose = obj.getProperty("isLose");
						String isWin = obj.getProperty("isWin");
						
						if (isLose != null) {
							radar = GameCreatorObject.createRadar(obj.getX(), obj.getY(), Tank.Class_Tank.FRIENDLY);
							scene.setRuleLose(new RadarRuleLose(radar));
						}
						
						if (isWin != null) {
							// When both properties are present, two radars are made and only this
							// enemy one reaches tempTankList; the friendly one is held only by
							// RadarRuleLose.
							radar = GameCreatorObject.createRadar(obj.getX(), obj.getY(), Tank.Class_Tank.ENEMY);
							scene.setRule(new RadarRuleWin(radar));
						}

						// With neither property, a plain friendly radar is placed and no rule is
						// set.
						if (radar == null)
							radar = GameCreatorObject.createRadar(obj.getX(),
									obj.getY(), Tank.Class_Tank.FRIENDLY);
						tempTankList.add(radar);
					}
					if (obj.getName().equalsIgnoreCase("nha-may-hat-nhan"))
						otherSpriteList.add(new NhaMayHatNhan(obj.getX(),
								obj.getY(),
								Resources.getInGameResourcesTextureRegion(InGameTextures.NHA_MAY_HAT_NHAN_ID),
								mBaseGameActivity.getVertexBufferObjectManager(),
								world));
					/**
					 * LA CO THA BOM
					 */
					if (obj.getName().equalsIgnoreCase("tha-bom")) {
						// The bomb-drop point is given in cells and multiplied by
						// GameCreatorObject's cell size.
						FlagLvl9 flagLvl9 = new FlagLvl9(obj.getX(),
								obj.getY(),
								Resources.getInGameResourcesTextureRegion(InGameTextures.BLUE_FLAG_ID),
								mBaseGameActivity.getVertexBufferObjectManager(), world);
						otherSpriteList.add(flagLvl9);
						flagLvl9.setPosThaBomX(Integer.parseInt(obj
								.getProperty("posX"))
								* GameCreatorObject.getCellWidth());
						flagLvl9.setPosThaBomY(Integer.parseInt(obj
								.getProperty("posY"))
								* GameCreatorObject.getCellHeight());
					}
					if (obj.getName().equalsIgnoreCase("captureflag")) {

						scene.setRule(new FlagCaptureRule(obj.getX(), obj
								.getY(), obj.getWidth(), obj.getHeight()));

					}
					// Only the first property named "number" is used; the loop breaks after it.
					if (obj.getName().equalsIgnoreCase("killnumber")) {
						for (TMXObjectProperty property : obj
								.getTMXObjectProperties()) {
							if (property.getName().equalsIgnoreCase("number")) {
								scene.setRule(new KillNumberRule(Integer
										.valueOf(property.getValue())));
								break;
							}
						}
					}
					// Stored on the scene and read after the loop, when the player sprite is
					// built.
					if (obj.getName().equalsIgnoreCase("diem-xuat-phat-ta")) {
						scene.setPlayerStartPoint(obj.getX(), obj.getY());
					}
					if (obj.getName().equalsIgnoreCase("siege-tank")) {
						SiegeTank siegeTank = GameCreatorObject.createSiegeTank(
								obj.getX(), obj.getY(),
								Tank.Class_Tank.ENEMY);
						tempTankList.add(siegeTank);
					}
					// area and id are optional and applied only when present; otherwise the cannon
					// keeps its defaults.
					if (obj.getName().equalsIgnoreCase("thap-phao")) {
						AICanon canon = GameCreatorObject.createAICannon(obj
								.getX(), obj.getY(), Tank.Class_Tank.ENEMY);
						tempTankList.add(canon);
						if (obj.getProperty("area") != null) {
							canon.setAREA_SHOOT(Integer.parseInt(obj
									.getProperty("area")));
						}
						
						if(obj.getProperty("id") != null) {
							canon.setId(Integer.parseInt(obj
									.getProperty("id")));
						}
						
					}
					if (obj.getName().equalsIgnoreCase("thap-phao-ta")) {
						AICanon canon = GameCreatorObject.createAICannon(obj
								.getX(), obj.getY(),
								Tank.Class_Tank.FRIENDLY);
						tempTankList.add(canon);
					}
					// The object adds an enemy spawn point only if it has a "number" property,
					// which sets how many enemies it provides.
					if (obj.getName().equalsIgnoreCase("diem-xuat-phat-dich")) {
						for (TMXObjectProperty property : obj
								.getTMXObjectProperties()) {
							if (property.getName().equalsIgnoreCase("number")) {
								scene.addEnemyPoint(obj.getX(), obj.getY(),
										Integer.valueOf(property.getValue()));
								break;
							}
						}
					}
					if (obj.getName().equalsIgnoreCase(
							"diem-xuat-phat-dich-lvl8")) {
						// These defaults are used when a property is absent: the object's own
						// position as strings, and "2" for number.
						String posXString = obj.getX() + "", posYString = obj
								.getY() + "";
						String numberOfLivesString = "2";
						String tank_type = null;
						for (TMXObjectProperty property : obj
								.getTMXObjectProperties()) {
							if (property.getName().equalsIgnoreCase("posX"))
								posXString = property.getValue();
							if (property.getName().equalsIgnoreCase("posY"))
								posYString = property.getValue();
							if (property.getName().equalsIgnoreCase("number"))
								numberOfLivesString = property.getValue();
							if (property.getName()
									.equalsIgnoreCase("tank-type"))
								tank_type = property.getValue();
						}
						// Only the presence of tank-type matters: it selects
						// SPECIAL_LVL8_DUOI_THEO instead of SPECIAL_LVL8, and its value is not
						// passed on.
						if (tank_type == null)
							scene.addEnemyPointLvl8(
									obj.getX(),
									obj.getY(),
									Integer.parseInt(numberOfLivesString),
									MainGameScene.StartPoint_Type.SPECIAL_LVL8,
									NumberUtils.StringToArrayInt(posXString,
											",", GameCreatorObject.getCellWidth()),
									NumberUtils.StringToArrayInt(posYString,
											",", GameCreatorObject.getCellHeight()),
									obj.getWidth(), obj.getHeight());
						else
							scene.addEnemyPointLvl8(obj.getX(), obj.getY(),
									Integer.parseInt(numberOfLivesString),
									MainGameScene.StartPoint_Type.SPECIAL_LVL8_DUOI_THEO,
									NumberUtils.StringToArrayInt(posXString,
											",", GameCreatorObject.getCellWidth()),
									NumberUtils.StringToArrayInt(posYString,
											",", GameCreatorObject.getCellHeight()),
									obj.getWidth(), obj.getHeight());
					}
				}
			}
			if (objg.getName().equalsIgnoreCase("items")) {
				for (TMXObject obj : objg.getTMXObjects()) {
					// The object's tile index becomes the item's frame in ITEMSONMAP_ID.
					int itemIndex = obj.getTileIndex();
					// TMX tile objects are anchored at their bottom edge, so the tile height is
					// subtracted from y; both coordinates are then shifted up and left by 5
					// pixels.
					ItemOnMap itemOnMap = new ItemOnMap(obj.getX() - 5, obj
							.getY()
							- obj.getTiledTextureRegion().getHeight() - 5,
							Resources
									.getInGameResourcesTiledTextureRegion(InGameTextures.ITEMSONMAP_ID),
							mBaseGameActivity.getVertexBufferObjectManager(),
							world, itemIndex);
					tempItemList.add(itemOnMap);
				}
			}
		}

		// Tanks are attached before the middle sprite and tank container, so everything attached
		// afterwards draws above them.
		for (Tank tankBase : tempTankList) {
			scene.attachChild(tankBase.getCurrentSprite());
		}
		scene.addMiddleSprite();
		scene.initTankContainer(new Sprite(0, 0,
				Resources.getInGameResourcesTextureRegion(InGameTextures.TRANSPERENT_ID),
				mBaseGameActivity.getVertexBufferObjectManager()));
		// The player sprite starts at the point set by diem-xuat-phat-ta, on frame 8 of TANK_ID.
		final AnimatedSprite mainTankSprite = new AnimatedSprite(scene
				.getPlayerStartPoint().x, scene.getPlayerStartPoint().y,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TANK_ID),
				mBaseGameActivity.getVertexBufferObjectManager());
		mainTankSprite.setCurrentTileIndex(8);
		
		tank = new PlayerTank(scene, mainTankSprite, world);
		scene.setPlayerTank(tank);
		for (ItemOnMap item : tempItemList) {
			scene.attachChild(item);
		}
		for (Sprite sprite : otherSpriteList) {
			scene.attachChild(sprite);
		}

		// The player sprite is attached last among map entities, so it draws above items and other
		// sprites, and the camera follows it within the bounds set earlier.
		TankProActivity.mCamera.setChaseEntity(tank.getCurrentSprite());
		scene.attachChild(tank.getCurrentSprite());
		// initController must come before initMenuHud: it builds the control HUD, but initMenuHud
		// then pauses the scene and puts the menu HUD on the camera.
		initController(scene, (TankProActivity) mBaseGameActivity);
		initMenuHud(scene, mBaseGameActivity);
		initMainUpdateHandler(scene, world, mBaseGameActivity);
		return scene;
	}

	/**
	 * Per-frame collision dispatch. The removal queue is drained first, then each body with
	 * collisions from the last world step has hit called once per recorded collision, and that
	 * body's queue is cleared so no collision is handled twice.
	 */
	public void initMainUpdateHandler(final MainGameScene scene,
			final TKWorld world, final BaseGameActivity mBaseGameActivity) {
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Shapes queued for removal by last frame's hits are removed before any new hits
				// are processed.
				scene.removeShapeOfQueue();
				for (TKBody body : world.getJustCollisionBodies()) {
					if (body.getData().getCollisions().size() > 0) {
						for (int i = 0; i < body.getData().getCollisions()
								.size(); i++) {
							CollisionData userDataHitWith = body.getData()
									.getCollisions().get(i);
							// Bodies whose entity is not HitAble get no callback, but their
							// collision queue is still cleared below.
							if (body.getGraphicEntity() instanceof HitAble) {
								HitAble hitable = (HitAble) body
										.getGraphicEntity();
								hitable.hit(userDataHitWith, scene,
										world, scene.getQueueRemoveShape(), mBaseGameActivity);
							}
						}
						body.getData().removeQueueCollision();
					}
				}
			}

			@Override
			public void reset() {

			}
		});
	}

	/**
	 * Builds the in-game control HUD. Touch input is layered: controlHud's child scene is the
	 * weapon changer, and its child scene is the analog stick; both are also stored in
	 * GameCreatorObject.
	 */
	public void initController(final MainGameScene scene, final TankProActivity mBaseGameActivity) {
		final MainGameHud controlHud = new MainGameHud(scene, mBaseGameActivity, font, tank);

		GameCreatorObject.controlHud = controlHud;
		// Full-camera overlay at 30% black, hidden at start; it is attached last, so when shown it
		// covers every other HUD element.
		Rectangle rect = new Rectangle(0, 0, TankProActivity.CAMERA_WIDTH, TankProActivity.CAMERA_HEIGHT, mBaseGameActivity.getVertexBufferObjectManager());
		rect.setColor(0f, 0f, 0f, 0.3f);
		GameCreatorObject.rectControlHud = rect;
		rect.setVisible(false);
		// Placed 1.5 aim-icon widths from the right edge and 2 heights from the bottom; the scene
		// keeps a reference to it.
		final ButtonSprite nextLevel = new ButtonSprite(TankProActivity.CAMERA_WIDTH - 
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.AIM_ID).getWidth() * 1.5f,
				TankProActivity.CAMERA_HEIGHT - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.AIM_ID).getHeight() * 2,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.AIM_ID), mBaseGameActivity.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
					
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						scene.nextLevel(mBaseGameActivity);
					}
				});
		
		// The weapon background sits 5 px from the right and 45 px above the bottom; for example,
		// an 800x480 camera with a 100x80 background gives (695, 355).
		float changeWeaponX = TankProActivity.CAMERA_WIDTH - 5 - Resources.getInGameResourcesTextureRegion(InGameTextures.BGWEAPONCHANGE_ID).getWidth();
		float changeWeaponY = TankProActivity.CAMERA_HEIGHT - 45 - Resources.getInGameResourcesTextureRegion(InGameTextures.BGWEAPONCHANGE_ID).getHeight();
		
		// The attack button is centred horizontally on that background, with its top two thirds of
		// the background's height down plus 5 px.
		final ButtonSprite mAttack = new ButtonSprite(Resources.getInGameResourcesTextureRegion(InGameTextures.BGWEAPONCHANGE_ID).
				getWidth()/2 + changeWeaponX - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.AIM2_ID).getWidth() / 2,
				Resources.getInGameResourcesTextureRegion(InGameTextures.BGWEAPONCHANGE_ID).getHeight() * 2 / 3 + changeWeaponY + 5,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.AIM2_ID), mBaseGameActivity.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						tank.action();
					}
				});
		// The shop button sits 10 px left of the attack button, level with it, and starts hidden.
		final MenuShop mChangeWeapon = new MenuShop(
				mAttack.getX() - 10 - Resources.getInGameResourcesTiledTextureRegion(InGameTextures.MENUSHOP_ID).getWidth(),
				mAttack.getY(),
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.MENUSHOP_ID),
				mBaseGameActivity.getVertexBufferObjectManager(),
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						tank.changeWeapon();
						// The nested ifs mean the ads runnable is posted only when isActive is
						// false and isVn is true.
						if(!TankProActivity.isActive)
						if(TankProActivity.isVn)
							mBaseGameActivity.adsHandler
									.post(mBaseGameActivity.showAdsRunnable);
					}
				}, tank);
		mChangeWeapon.setVisible(false);
		GameCreatorObject.mChangeWeapon = mChangeWeapon;
		// One hidden icon sprite is made per weapon entry, on the frame given by the icon map; the
		// map lets ChangeWeaponControl turn a chosen sprite back into a weapon type.
		final Map<Sprite, Weapon.Weapon_Type> mapSpriteWeaponType = new HashMap<Sprite, Weapon.Weapon_Type>();
		for(Map.Entry<Weapon.Weapon_Type, Integer> entry : Weapon.getIconEntrySet()) {
			AnimatedSprite sprite = new AnimatedSprite(0, 0, 
					Resources.getInGameResourcesTiledTextureRegion(InGameTextures.WEAPONICON_ID),
					mBaseGameActivity.getVertexBufferObjectManager());
			sprite.setCurrentTileIndex(entry.getValue());
			sprite.setVisible(false);
			mapSpriteWeaponType.put(sprite, entry.getKey());
		}
		final ChangeWeaponControl changeWeaponControl = new ChangeWeaponControl(new Sprite(changeWeaponX, changeWeaponY,
				Resources.getInGameResourcesTextureRegion(InGameTextures.BGWEAPONCHANGE_ID), mBaseGameActivity.getVertexBufferObjectManager()),
				TankProActivity.mCamera, mapSpriteWeaponType,
				new ChangeWeaponControl.IOnScreenControlListener() {
					
					@Override
					public void onControlChange(Weapon.Weapon_Type weaponType) {
						tank.setCurrentSelectWeapon(weaponType);
					}
				});
		controlHud.setChildScene(changeWeaponControl);
		controlHud.attachChild(nextLevel);
		scene.setNextLevelButton(nextLevel);
		// A ButtonSprite receives touches only after registerTouchArea; attaching it is not
		// enough.
		controlHud.registerTouchArea(nextLevel);
		controlHud.attachChild(mAttack);
		controlHud.attachChild(mChangeWeapon);
		controlHud.registerTouchArea(mAttack);
		controlHud.registerTouchArea(mChangeWeapon);
		
		final AnalogControl analogControlDat = new AnalogControl(new AnimatedSprite(0, 0,
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.BASE7_ID),
				mBaseGameActivity.getVertexBufferObjectManager()), new Sprite(0, 0,
				Resources.getInGameResourcesTextureRegion(InGameTextures.KNOB7_ID),
				mBaseGameActivity.getVertexBufferObjectManager()), TankProActivity.mCamera, new AnalogControl.IOnScreenControlListener() {

			@Override
			public void onControlChange(AnalogControl pAnalogControl,
					AnalogDirection direction) {
				// Each stick direction becomes one tank signal; any other direction value does
				// nothing.
				switch (direction) {
				case Up:
					tank.receiveSignal(Direction.UP);
					break;
				case Down:
					tank.receiveSignal(Direction.DOWN);
					break;
				case Left:
					tank.receiveSignal(Direction.LEFT);
					break;
				case Right:
					tank.receiveSignal(Direction.RIGHT);
					break;
				default:
					break;
				}
			}
		}, new Rect((int) TankProActivity.mCamera.getWidth() / 2,
				(int) TankProActivity.mCamera.getHeight() / 2, (int) TankProActivity.mCamera
						.getWidth(), (int) TankProActivity.mCamera.getHeight()));
		GameCreatorObject.analog = analogControlDat;
		GameCreatorObject.changeWeapon = changeWeaponControl;
		changeWeaponControl.setChildScene(analogControlDat);
		Sprite panel = new Sprite(TankProActivity.CAMERA_WIDTH
				- Resources.getInGameResourcesTextureRegion(InGameTextures.PANEL_ID).getWidth(), 0,
				Resources.getInGameResourcesTextureRegion(InGameTextures.PANEL_ID),
				mBaseGameActivity.getVertexBufferObjectManager());
		controlHud.attachChild(panel);
		// The panel's text rows are 18 px apart, the first starting 3 px above the panel's top.
		final int fontHeight = 18; 
		// The initial "000000" fixes this Text's capacity at six characters, and a longer setText
		// throws OutOfCharactersException; the value is refreshed every frame.
		controlHud.attachChild(new Text(TankProActivity.CAMERA_WIDTH - 60, panel
				.getY() - 3, font, "000000", mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setHorizontalAlign(HorizontalAlign.RIGHT);
				setText(Weapon.getNumXu() + "");
			}
		});
		controlHud.attachChild(new Text(TankProActivity.CAMERA_WIDTH - 60, fontHeight + (panel
				.getY() - 3), font, "000000", mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setHorizontalAlign(HorizontalAlign.RIGHT);
				setText(Weapon.getNumSao() + "");
			}
		});
		controlHud.attachChild(new Text(TankProActivity.CAMERA_WIDTH - 40, fontHeight * 2 + (panel
				.getY() - 3), font, "000000", mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setHorizontalAlign(HorizontalAlign.RIGHT);
				setText(Weapon.getNum(Weapon.Weapon_Type.THEM_MANG) + "");
			}
		});
		controlHud.attachChild(new Text(TankProActivity.CAMERA_WIDTH - 40, fontHeight * 3 + (panel
				.getY() - 3), font, "000000", mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setHorizontalAlign(HorizontalAlign.RIGHT);
				setText(scene.getRemainEnemyNumber() + "");
			}
		});
		// The icon follows the selected weapon every frame through Weapon.getIndexIcon.
		controlHud.attachChild(new AnimatedSprite(0, 30, 
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.WEAPONICON_ID),
				mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setCurrentTileIndex(Weapon.getIndexIcon(tank.getCurrentSelectWeapon()));
			}
		});
		controlHud.attachChild(new Text(5 + Resources.getInGameResourcesTiledTextureRegion(InGameTextures.WEAPONICON_ID).getWidth(), 26, 
				font, "0000", mBaseGameActivity.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// Counts of 99 or more show as 99, and a negative count leaves the previous text;
				// "0000" caps the text at four characters.
				int numberOfCurrentWeapon = tank.getNumberOfCurrentWeapon();
				if(numberOfCurrentWeapon >= 99)
					numberOfCurrentWeapon = 99;
				if(numberOfCurrentWeapon >= 0)
					setText(String.valueOf(numberOfCurrentWeapon));
			}
		});
		controlHud.attachChild(new HealthBar(8, 8, Resources
				.getInGameResourcesTiledTextureRegion(InGameTextures.PANEL_HEALTH_ID),
				mBaseGameActivity.getVertexBufferObjectManager(), tank));
		controlHud.attachChild(new Sprite(0, 0,
				Resources.getInGameResourcesTextureRegion(InGameTextures.OVERLAY_SCREEN_ID), mBaseGameActivity.getVertexBufferObjectManager()));
		// Centred finish banner. Only its first touch acts: it fades controlHud's alpha from 0 to
		// 1 over 1 second, then pays the reward and loads the next scene.
		final Sprite sprite = new Sprite(TankProActivity.mCamera.getCenterX() - Resources.getInGameResourcesTextureRegion(InGameTextures.FINISH_ID).getWidth() / 2,
				TankProActivity.mCamera.getCenterY() - Resources.getInGameResourcesTextureRegion(InGameTextures.FINISH_ID).getHeight() / 2,
				Resources.getInGameResourcesTextureRegion(InGameTextures.FINISH_ID), mBaseGameActivity.getVertexBufferObjectManager()) {
			boolean isNotTouch = true;
			@Override
			public synchronized boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The synchronized method and the flag together keep a second touch from starting
				// another fade and scene switch.
				if(isNotTouch) {
					isNotTouch = false;
					GameCreatorObject.controlHud.registerEntityModifier(new AlphaModifier(1, 0, 1, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							// Level 21 pays the reward but does not raise CURRENT_LEVEL, so the
							// switch loads map21 again with the finish_game message.
							if(GameData.CURRENT_LEVEL == 21) {
								Weapon.add(Weapon.Weapon_Type.XU, GameData.CURRENT_LEVEL * 100);
								Weapon.add(Weapon.Weapon_Type.SAO, GameData.CURRENT_LEVEL);
								TankProActivity.mCamera.setHUD(new HUD());
								WaitLoading wl = new WaitLoading();
								wl.onLoadResources(mBaseGameActivity);
								Scene s = wl.onLoadScene(mBaseGameActivity);
								SceneSwitcher.switchScene(
										mBaseGameActivity,
										new MainGameScenePattern(),
										s, wl, true);
								GameCreatorObject.toast(mBaseGameActivity.getString(R.string.finish_game), Toast.LENGTH_LONG);
								GameCreatorObject.activity.save();
							} else {
								// The reward scales with the level: level 5 adds 500 XU and 5 SAO,
								// then CURRENT_LEVEL becomes 6 before the new pattern loads its
								// map.
								Weapon.add(Weapon.Weapon_Type.XU, GameData.CURRENT_LEVEL * 100);
								Weapon.add(Weapon.Weapon_Type.SAO, GameData.CURRENT_LEVEL);
								GameData.CURRENT_LEVEL++;
								// The HUD is replaced by an empty one before the loading scene is
								// built, so the old controls stop taking input during the switch.
								TankProActivity.mCamera.setHUD(new HUD());
								WaitLoading wl = new WaitLoading();
								wl.onLoadResources(mBaseGameActivity);
								Scene s = wl.onLoadScene(mBaseGameActivity);
								SceneSwitcher.switchScene(
										mBaseGameActivity,
										new MainGameScenePattern(),
										s, wl, true);
								GameCreatorObject.toast(mBaseGameActivity.getString(R.string.pass_level), Toast.LENGTH_LONG);
								GameCreatorObject.activity.save();
							}
						}
					}));
				}
				// The touch is still passed to Sprite's own handling after the flag check.
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// It is positioned by GAME_OVER_ID's size but drawn with TRANSPERENT_ID.
		Sprite spriteGameOver = new Sprite(
				TankProActivity.mCamera.getCenterX() - Resources.getInGameResourcesTextureRegion(InGameTextures.GAME_OVER_ID).getWidth() / 2,
				TankProActivity.mCamera.getCenterY() - Resources.getInGameResourcesTextureRegion(InGameTextures.GAME_OVER_ID).getHeight() / 2,
				Resources.getInGameResourcesTextureRegion(InGameTextures.TRANSPERENT_ID), mBaseGameActivity.getVertexBufferObjectManager());
		
		// finishSprite is hidden here and stored in GameCreatorObject, from where other code can
		// show it.
		controlHud.attachChild(sprite);
		controlHud.attachChild(spriteGameOver);
		GameCreatorObject.finishSprite = sprite;
		sprite.setVisible(false);
		controlHud.attachChild(rect);
	}

	/**
	 * Pauses the scene and makes the menu HUD, built from menuTMX, the camera's HUD; the control
	 * HUD stays only in GameCreatorObject. Menu music starts playing.
	 */
	public void initMenuHud(MainGameScene scene, BaseGameActivity bga) {
		scene.pause();
		MenuHud menuHud = new MenuHud();
		GameCreatorObject.menuHud = menuHud;
		menuHud.init(scene, bga, menuTMX, font);
		
		// "00000000" gives room for eight characters; the text refreshes from the coin count every
		// frame.
		Text xuText = new Text(110, -5, font, "00000000", bga.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setText(String.valueOf(Weapon.getNumXu()));
			}
			
			@Override
			public void setText(CharSequence pText) throws OutOfCharactersException {
				super.setText(pText);
				// Right-aligns by hand: each character is taken as 13 px, so "1500" lands at x =
				// 144 - 52 = 92.
				setPosition(144 - pText.length() * 13, getY());
			}
		};
		// LEFT alignment keeps the Text from shifting itself, since setText already places it.
		xuText.setHorizontalAlign(HorizontalAlign.LEFT);
		menuHud.attachChild(xuText);
		Text saoText = new Text(305, -5, font, "00000000", bga.getVertexBufferObjectManager()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setText(String.valueOf(Weapon.getNumSao()));
			}
			
			@Override
			public void setText(CharSequence pText) throws OutOfCharactersException {
				super.setText(pText);
				// Same manual right alignment as the coin text, anchored at 305; for example, "12"
				// lands at x = 279.
				setPosition(305 - pText.length() * 13, getY());
			}
		};
		saoText.setHorizontalAlign(HorizontalAlign.LEFT);
		menuHud.attachChild(saoText);
		
		TankProActivity.mCamera.setHUD(menuHud);
		TankProActivity.musicManager.play(EMusic.MENU);
	}

	@Override
	public void returnToMenu() {
		
	}

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
		// Each tileset texture of both maps is unloaded before the shared in-game resources are
		// released.
		for (TMXTileSet tileSet : gameMap.getTMXTileSets()) {
			tileSet.getTexture().unload();
		}
		for (TMXTileSet tileSet : menuTMX.getTMXTileSets()) {
			tileSet.getTexture().unload();
		}
		Resources.unloadInGameResources();
	}

}
