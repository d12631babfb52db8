/*
 * Runs one level of the tank game as an AndEngine scene. Each frame, unless paused, it updates its
 * children, checks the configured win and lose rules, drives the AI tanks and sends clouds.
 * Through update() it observes tanks, explosions and rules: it keeps the friendly and enemy tank
 * lists current, turns explosions into ExplosionCells whose reported cells break brick-layer
 * tiles, and applies a timed freeze to one tank class. Enemy spawn points are StartPointEnemy
 * update handlers that create AI tanks and observe them, so a death triggers the next spawn. The
 * player tank, containers and middle sprite must be set before updates and events arrive, because
 * those paths use them without null checks.
 */
package com.rennovel.tankpro;

import android.graphics.Point;
import android.widget.Toast;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;
import com.rennovel.tankpro.graphicentity.AITank;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.Rocket;
import com.rennovel.tankpro.graphicentity.VetBanhXe;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Dynamite;
import com.rennovel.tankpro.graphicentity.baseclass.FireCracker;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.music.EMusic;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;
import com.rennovel.tankpro.rule.FlagCaptureRule;
import com.rennovel.tankpro.rule.FriendlyTankDie;
import com.rennovel.tankpro.rule.KillNumberRule;
import com.rennovel.tankpro.rule.ManyFlagCaptureRule;
import com.rennovel.tankpro.rule.RadarRuleLose;
import com.rennovel.tankpro.rule.RadarRuleWin;
import com.rennovel.tankpro.rule.Rule;
import com.rennovel.tankpro.rule.RuleCarryFlagHome;
import com.rennovel.tankpro.rule.RuleLose;
import com.rennovel.tankpro.rule.TimeLimit;
import com.rennovel.utils.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class MainGameScene extends Scene implements Observer {
	private TMXLayer brickLayer;
	private TMXLayer groundLayer;
	/**
	 * Pool of VetBanhXe marks, null until the first attachVetBanhXe call builds it; after that the
	 * same objects are reused.
	 */
	private ArrayList<VetBanhXe> vetBanhXes = null;
	public Sprite vetBanhXeContainer;
	public Sprite tankContainer;
	private PlayerTank playerTank;
	private Point playerStartPoint;
	/**
	 * Ids of AI tanks that onManagedUpdate never asks to updateAI; duplicate ids do no harm
	 * because only contains() is consulted.
	 */
	private ArrayList<Integer> blockId = new ArrayList<Integer>();

	protected boolean isPause = false;
	/**
	 * Paces the clouds: whenever it reports its reload done, onManagedUpdate calls action() on it
	 * and sends a cloud over the player.
	 */
	TimeCount cloudTimeCount = new TimeCount(7000, true);

	private List<Tank> friendlyTanks = new LinkedList<Tank>();
	private List<Tank> enemyTanks = new LinkedList<Tank>();

	private ArrayList<IShape> queueRemoveShape = new ArrayList<IShape>();
	/**
	 * Entities waiting to be detached, grouped by the parent they must be detached from; filled by
	 * putToRemove and drained by removeShapeOfQueue.
	 */
	private HashMap<IEntity, List<IEntity>> allQueueRemove = new HashMap<IEntity, List<IEntity>>();
	private List<StartPointEnemy> enemyStartPoint = new ArrayList<StartPointEnemy>();

	private BaseGameActivity pBaseGameActivity;
	private Rule rule;
	private RuleLose ruleLose;
	ButtonSprite nextLevelButton;

	public MainGameScene(BaseGameActivity pBaseGameActivity) {
		this.pBaseGameActivity = pBaseGameActivity;
	}

	public void addBlockId(int id) {
		blockId.add(id);
	}

	private Sprite middleSprite;

	/**
	 * Tank class whose AI is skipped each frame; set by the DONG_BANG event in update() and put
	 * back to null by a timer.
	 */
	public Tank.Class_Tank freezedClassTank;

	public Tank.Class_Tank getFreezedClassTank() {
		return freezedClassTank;
	}

	public TMXLayer getGroundLayer() {
		return groundLayer;
	}

	public void setGroundLayer(TMXLayer groundLayer) {
		this.groundLayer = groundLayer;
	}

	public void setBrickLayer(TMXLayer brickLayer) {
		this.brickLayer = brickLayer;
	}

	public List<Tank> getFriendlyTanks() {
		return friendlyTanks;
	}

	public List<Tank> getEnemyTanks() {
		return enemyTanks;
	}

	public ArrayList<IShape> getQueueRemoveShape() {
		return queueRemoveShape;
	}

	/**
	 * A call with a null container is ignored, and the same child may be queued more than once
	 * under one parent.
	 */
	public void putToRemove(IEntity entityContain, IEntity entityRemove) {
		if (entityContain != null) {
			if (allQueueRemove.get(entityContain) == null) {
				allQueueRemove.put(entityContain, new ArrayList<IEntity>());
			}
			allQueueRemove.get(entityContain).add(entityRemove);
		}
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public void setRuleLose(RuleLose ruleLose) {
		this.ruleLose = ruleLose;
	}

	/**
	 * The player also joins friendlyTanks, but it is not an AITank, so the AI loops pass over it.
	 */
	public void setPlayerTank(PlayerTank playerTank) {
		this.playerTank = playerTank;
		this.friendlyTanks.add(playerTank);
	}

	/**
	 * Must run before any explosion event, because update() builds every ExplosionCells on
	 * middleSprite.
	 */
	public void addMiddleSprite() {
		middleSprite = GameCreatorObject.getTransperentSprite();
		attachChild(middleSprite);
	}

	public Sprite getMiddleSprite() {
		return middleSprite;
	}

	public void pause() {
		isPause = true;
	}

	public void unPause() {
		isPause = false;
	}

	/**
	 * Shared guard for resetLevel, gameOver and nextLevel: only the first of them ever runs for
	 * this scene, since isLevelOver is never cleared.
	 */
	private boolean isLevelOver = false;

	/**
	 * Reloads through the activity and puts an empty HUD on the camera. It then switches to a
	 * WaitLoading scene that brings in a fresh MainGameScenePattern.
	 */
	public void resetLevel(final BaseGameActivity activity) {
		if (!isLevelOver) {
			isLevelOver = true;
			((TankProActivity) activity).load();
			TankProActivity.mCamera.setHUD(new HUD());
			WaitLoading wl = new WaitLoading();
			wl.onLoadResources(activity);
			Scene s = wl.onLoadScene(activity);
			SceneSwitcher.switchScene(activity, new MainGameScenePattern(), s,
					wl, true);
			GameCreatorObject
					.toast(activity.getString(R.string.new_game), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Plays the defeat music, hides the analog stick and the weapon switch, and fades
	 * rectControlHud from alpha 0 to 1 over 2 seconds. Only when that fade finishes is the level
	 * reloaded, in the same way resetLevel does it.
	 */
	public void gameOver(final BaseGameActivity activity) {
		if (!isLevelOver) {
			isLevelOver = true;
			TankProActivity.musicManager.play(EMusic.DEFEAT);
			GameCreatorObject.rectControlHud.setVisible(true);
			GameCreatorObject.analog.setVisible(false);
			GameCreatorObject.changeWeapon.setVisible(false);
			GameCreatorObject.rectControlHud.registerEntityModifier(new AlphaModifier(
					2, 0, 1, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							pItem.setVisible(false);
							((TankProActivity) activity).load();
							TankProActivity.mCamera.setHUD(new HUD());
							WaitLoading wl = new WaitLoading();
							wl.onLoadResources(activity);
							Scene s = wl.onLoadScene(activity);
							SceneSwitcher.switchScene(activity,
									new MainGameScenePattern(), s, wl, true);
							GameCreatorObject.toast("Game Over",
									Toast.LENGTH_LONG);
						}
					}));
		}
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		if (!isPause) {
			super.onManagedDraw(pGLState, pCamera);
		}
	}

	/**
	 * Lets the out-of-bullet notice show once per scene; nothing sets it back to true.
	 */
	boolean flagToast = true;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (!isPause) {
			super.onManagedUpdate(pSecondsElapsed);

			if (Weapon.getNum(Weapon.Weapon_Type.DAN) <= 0 && flagToast) {
				GameCreatorObject.toast(pBaseGameActivity.getString(R.string.notice_out_of_bullet),
						Toast.LENGTH_LONG);
				flagToast = false;
			}
			GameCreatorObject.setSource(playerTank.getX(), playerTank.getY());

			// Flag rules are judged against the player tank, while the counting rules below are
			// passed null; any other Rule type is never checked here.
			if (rule instanceof FlagCaptureRule
					|| rule instanceof RuleCarryFlagHome) {
				if (rule.isWin(playerTank)) {
					nextLevel(pBaseGameActivity);
				}
			} else if (rule instanceof KillNumberRule
					|| rule instanceof ManyFlagCaptureRule
					|| rule instanceof RadarRuleWin) {
				if (rule.isWin(null)) {
					nextLevel(pBaseGameActivity);
				}
			}

			// A win and a loss found in the same frame both call into the isLevelOver guard, so
			// whichever runs first wins; the win check comes first.
			if (ruleLose != null) {
				// Only these three RuleLose types are polled each frame; other loss paths reach
				// gameOver through the GAME_OVER event in update().
				if (ruleLose instanceof RadarRuleLose) {
					if (ruleLose.isLose(null)) {
						gameOver(pBaseGameActivity);
					}
				}
				if (ruleLose instanceof FriendlyTankDie) {
					if (ruleLose.isLose(null)) {
						gameOver(pBaseGameActivity);
					}
				}
				if (ruleLose instanceof TimeLimit) {
					if (ruleLose.isLose(null)) {
						gameOver(pBaseGameActivity);
					}
				}
			}

			// A frozen class of tanks gets no AI updates
			if (freezedClassTank == null) {
				for (Tank tank : friendlyTanks) {
					if (tank instanceof AITank) {
						if (!blockId.contains(tank.getId())) {
							((AITank) tank).updateAI(playerTank);
						}
					}
				}

				// The indexed loop reads size() again on every pass, so tanks appended to
				// enemyTanks during this loop are also updated in this frame.
				for (int i = 0; i < enemyTanks.size(); i++) {
					Tank tank = enemyTanks.get(i);
					if (tank instanceof AITank) {
						if (!blockId.contains(tank.getId())) {
							((AITank) tank).updateAI(playerTank);
						}
					}
				}
			} else if (freezedClassTank == Tank.Class_Tank.FRIENDLY) {
				for (Tank tank : enemyTanks) {
					if (tank instanceof AITank) {
						if (!blockId.contains(tank.getId())) {
							((AITank) tank).updateAI(playerTank);
						}
					}
				}
			} else {
				for (Tank tank : friendlyTanks) {
					if (tank instanceof AITank) {
						if (!blockId.contains(tank.getId())) {
							((AITank) tank).updateAI(playerTank);
						}
					}
				}
			}

			if (cloudTimeCount.isDoneReload()) {
				cloudTimeCount.action();
				GameCreatorObject.getCloud().fly(this, playerTank);
			}
		}
	}

	/**
	 * The button starts hidden.
	 */
	public void setNextLevelButton(ButtonSprite sprite) {
		nextLevelButton = sprite;
		nextLevelButton.setVisible(false);
	}

	/**
	 * Plays the victory music and shows finishSprite at (0, 0) with two texts: the level number,
	 * and a reward of 100 times the level. For example, level 4 shows "4" and "400 XU".
	 */
	public void nextLevel(final BaseGameActivity activity) {
		if (!isLevelOver) {
			isLevelOver = true;
			TankProActivity.musicManager.play(EMusic.VICTORY);
			GameCreatorObject.rectControlHud.setVisible(true);
			GameCreatorObject.finishSprite.setVisible(true);
			GameCreatorObject.finishSprite.setPosition(0, 0);
			GameCreatorObject.finishSprite.attachChild(new Text(85, 242, MainGameScenePattern.font,
					GameData.CURRENT_LEVEL + "", activity.getVertexBufferObjectManager()));
			GameCreatorObject.finishSprite.attachChild(new Text(325, 242, MainGameScenePattern.font,
					100* GameData.CURRENT_LEVEL + " " + "XU", activity.getVertexBufferObjectManager()));
			GameCreatorObject.analog.setVisible(false);
			GameCreatorObject.changeWeapon.setVisible(false);

			// The finish sprite becomes a touch area only after a 2 second delay on controlHud, so
			// taps on it during that time are not delivered.
			GameCreatorObject.controlHud.registerEntityModifier(new DelayModifier(2,
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							GameCreatorObject.controlHud
									.registerTouchArea(GameCreatorObject.finishSprite);
						}
					}));

		}
	}

	public void groundHit(int x, int y) {

	}

	public void shakeScene() {
		new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
			}

			@Override
			public void reset() {
			}
		};
	}

	public Point getPlayerStartPoint() {
		return playerStartPoint;
	}

	public void setPlayerStartPoint(float x, float y) {
		// Fractions are truncated toward zero, so (12.7, 40.2) is stored as (12, 40).
		playerStartPoint = new Point((int) x, (int) y);
	}

	/**
	 * Each spawn point is both an update handler on this scene and an entry that
	 * getRemainEnemyNumber counts.
	 */
	public void addEnemyPoint(float x, float y, int numOfLives) {
		StartPointEnemy startPointEnemy = new StartPointEnemy(x, y, numOfLives,
				this);
		registerUpdateHandler(startPointEnemy);
		enemyStartPoint.add(startPointEnemy);
	}

	public enum StartPoint_Type {
		NORMAL, SPECIAL_LVL8, SPECIAL_LVL8_DUOI_THEO
	}

	/**
	 * Special points wait for the player to enter a width by height box at (x, y) and then spawn
	 * all their tanks at the posX/posY positions; posY must be at least as long as posX.
	 */
	public void addEnemyPointLvl8(float x, float y, int numberOfLives,
			StartPoint_Type type, int posX[], int posY[], int width, int height) {
		StartPointEnemy startPointEnemy = new StartPointEnemy(x, y,
				numberOfLives, this, type, posX, posY, width, height);
		registerUpdateHandler(startPointEnemy);
		enemyStartPoint.add(startPointEnemy);
	}

	/**
	 * Sums the tanks not yet spawned at every point, not the tanks alive on the map. A special
	 * point keeps its full count even after it fires, because its lives are never decremented.
	 */
	public int getRemainEnemyNumber() {
		int total = 0;
		for (StartPointEnemy startPointEnemy : enemyStartPoint) {
			total += startPointEnemy.getNumberOfLives();
		}
		return total;
	}

	class StartPointEnemy extends Point implements IUpdateHandler, Observer {
		int numberOfLives;
		/**
		 * Starts far above the 300 threshold, so a NORMAL point spawns on its first update.
		 */
		float timeCount = 10000.0f;
		IEntity ownerOfUpdate;
		StartPoint_Type type;
		int[] posX;
		int[] posY;
		int width;
		int height;

		StartPointEnemy(float x, float y, int numberOfLives, IEntity entity) {
			super((int) x, (int) y);
			this.numberOfLives = numberOfLives;
			this.ownerOfUpdate = entity;
			type = StartPoint_Type.NORMAL;
		}

		StartPointEnemy(float x, float y, int numberOfLives, IEntity entity,
				StartPoint_Type type, int[] posX, int[] posY, int width,
				int height) {
			super((int) x, (int) y);
			this.numberOfLives = numberOfLives;
			this.ownerOfUpdate = entity;
			this.type = type;
			this.posX = posX;
			this.posY = posY;
			this.width = width;
			this.height = height;
		}

		public int getNumberOfLives() {
			return numberOfLives;
		}

		@Override
		public void reset() {

		}

		/**
		 * With 3 lives, the first update sees 10000 > 300, spawns a tank and drops lives to 2.
		 * Later tanks come when the accumulated seconds pass 300 or when a spawned tank dies. Once
		 * lives reach 0, the next update unregisters the handler.
		 */
		public void updateNormal(float pSecondsElapsed) {
			if (numberOfLives <= 0) {
				ownerOfUpdate.unregisterUpdateHandler(this);
				return;
			}

			timeCount += pSecondsElapsed;
			if (timeCount > 300.0f) {
				addTank(x, y, Tank.Tank_Type.NORMAL);
				timeCount = 0.0f;
				numberOfLives--;
			}
		}

		/**
		 * Fires once. The bounds are inclusive, so with x=100 and width=50 any player x from 100
		 * to 150 counts. It unregisters first, then spawns numberOfLives NORMAL tanks at every
		 * position with one toast per tank; 2 positions and 3 lives give 6 tanks.
		 */
		public void updateSpecialLvl8(float pSecondsElapsed) {
			if (playerTank.getX() >= x
					&& playerTank.getX() <= (x + this.width)
					&& playerTank.getY() >= y
					&& playerTank.getY() <= (y + this.height)) {
				ownerOfUpdate.unregisterUpdateHandler(this);
				for (int i = 0; i < posX.length; ++i) {
					for (int j = 0; j < numberOfLives; ++j) {
						GameCreatorObject.toast(
								pBaseGameActivity.getString(R.string.enemy_appear),
								Toast.LENGTH_SHORT);
						addTank(posX[i], posY[i], Tank.Tank_Type.NORMAL);
					}
				}
			}
		}

		/**
		 * Uses the same trigger and spawn pattern as updateSpecialLvl8, but the spawned tanks are
		 * BOOM tanks.
		 */
		private void updateSpecialLvl8DuoiTheo(float pSecondsElapsed) {
			if (playerTank.getX() >= x
					&& playerTank.getX() <= (x + this.width)
					&& playerTank.getY() >= y
					&& playerTank.getY() <= (y + this.height)) {
				ownerOfUpdate.unregisterUpdateHandler(this);
				for (int i = 0; i < posX.length; ++i) {
					for (int j = 0; j < numberOfLives; ++j) {
						GameCreatorObject.toast(
								pBaseGameActivity.getResources().getString(
										R.string.enemy_appear),
								Toast.LENGTH_SHORT);
						addTank(posX[i], posY[i], Tank.Tank_Type.BOOM);
					}
				}
			}
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			switch (type) {
			case NORMAL:
				updateNormal(pSecondsElapsed);
				break;
			case SPECIAL_LVL8:
				updateSpecialLvl8(pSecondsElapsed);
				break;
			case SPECIAL_LVL8_DUOI_THEO:
				updateSpecialLvl8DuoiTheo(pSecondsElapsed);
				break;
			default:
				break;
			}
		}

		/**
		 * NORMAL and LIGHT both create a plain AI enemy, and BOOM creates an AI boom tank. Each
		 * spawned tank is observed by this point, so its death can rearm updateNormal.
		 */
		public void addTank(float x, float y, Tank.Tank_Type type) {
			switch (type) {
			case NORMAL:
				AITank aiTank = GameCreatorObject.addAITank(x, y,
						Tank.Class_Tank.ENEMY);
				aiTank.addObserver(this);
				break;
			case LIGHT:
				AITank aiTankLight = GameCreatorObject.addAITank(x, y,
						Tank.Class_Tank.ENEMY);
				aiTankLight.addObserver(this);
				break;
			case BOOM:
				AITank aiBoomTank = GameCreatorObject.addAIBoomTank(x, y,
						Tank.Class_Tank.ENEMY);
				aiBoomTank.addObserver(this);
			default:
				break;
			}
		}

		@Override
		public void update(Observable observable, Object data) {
			// Setting exactly 300 means the next updateNormal pass exceeds the threshold as soon
			// as any time has elapsed, so the replacement spawns on the next frame instead of
			// waiting out the interval.
			if (data == ParamObervable.TANK_DIE) {
				timeCount = 300.0f;
			}
		}
	}

	/**
	 * initVetBanhXe must have run first, because the first call builds 100 hidden marks inside
	 * vetBanhXeContainer. For a 64x64 tank at (200, 100) and a 32x32 TRACKS_ID region, the mark
	 * goes to (216, 116).
	 */
	public void attachVetBanhXe(Tank tank, VetBanhXe.VetBanhXe_Type type) {
		if (vetBanhXes == null) {
			vetBanhXes = new ArrayList<VetBanhXe>();
			for (int i = 0; i < 100; i++) {
				VetBanhXe vetBanhXe = GameCreatorObject.createVetBanhXe(-1, -1, null);
				vetBanhXe.setVisible(false);
				vetBanhXes.add(vetBanhXe);
				vetBanhXeContainer.attachChild(vetBanhXe);
			}
		}

		// Takes the first mark whose isDone() is true; when all 100 are still in use, no mark is
		// placed by this call.
		for (VetBanhXe vetBanhXe : vetBanhXes) {
			if (vetBanhXe.isDone()) {
				vetBanhXe.setCurrentTileIndex(0);
				vetBanhXe.setType(type);
				// Centers the mark on the tank by offsetting half the difference between the tank
				// size and the size of the TRACKS_ID region.
				vetBanhXe.setPosition(tank.getX() + (tank.getWidth() / 2
						- Resources
								.getInGameResourcesTiledTextureRegion(InGameTextures.TRACKS_ID)
								.getWidth()
						/ 2), tank.getY() + (tank.getHeight() / 2
						- Resources.getInGameResourcesTiledTextureRegion(InGameTextures.TRACKS_ID)
								.getHeight()
						/ 2));
				vetBanhXe.setVisible(true);
				break;
			}
		}
	}

	public void attachTank(Tank tank) {
		tankContainer.attachChild(tank.getCurrentSprite());
	}

	public void initVetBanhXe(Sprite sprite) {
		vetBanhXeContainer = sprite;
		attachChild(sprite);
	}

	public void initTankContainer(Sprite tankContainer) {
		this.tankContainer = tankContainer;
		attachChild(tankContainer);
	}

	public void putBrick(final Brick brick, int x, int y) {

	}

	/**
	 * Detaches the queued shapes from this scene back to front, emptying queueRemoveShape. It then
	 * detaches each grouped child from its parent, printing and skipping any NullPointerException,
	 * and drops a group from the map only when its list is empty.
	 */
	public void removeShapeOfQueue() {
		for (int i = queueRemoveShape.size() - 1; i >= 0; i--) {
			detachChild(queueRemoveShape.get(i));
			queueRemoveShape.remove(i);
		}

		for (Map.Entry<IEntity, List<IEntity>> entry : allQueueRemove.entrySet()) {
			for (IEntity pEntity : entry.getValue()) {
				try {
					entry.getKey().detachChild(pEntity);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			if (entry.getValue().size() == 0) {
				allQueueRemove.remove(entry.getKey());
			}
		}
	}

	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		super.attachChild(pEntity);
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		return super.detachChild(pEntity);
	}

	/**
	 * Tanks of any other class are in neither list and are left alone.
	 */
	private void removeTank(Tank tank) {
		switch (tank.getClassTank()) {
		case FRIENDLY:
			friendlyTanks.remove(tank);
			break;

		case ENEMY:
			enemyTanks.remove(tank);
			break;

		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == ParamObervable.GAME_OVER) {
			gameOver(pBaseGameActivity);
		}

		if (data == ParamObervable.FLAG_COUNT_CAPTURE && rule instanceof ManyFlagCaptureRule) {
			((ManyFlagCaptureRule) rule).decrease();
		}

		// A player death goes no further here. Other tanks are removed from their list, and an
		// enemy is counted as a kill under KillNumberRule.
		if (observable instanceof Tank
				&& data == ParamObervable.TANK_DIE) {
			if (observable instanceof PlayerTank) {
				return;
			} else {
				Tank tank = (Tank) observable;
				removeTank(tank);

				if (rule instanceof KillNumberRule) {
					if (tank.getClassTank() == Tank.Class_Tank.ENEMY) {
						((KillNumberRule) rule).oneKill();
					}
				}
			}
		}

		// Dynamite, rocket and firecracker explosions each become an ExplosionCells on
		// middleSprite with the source's damage, area and position, and it explodes at once.
		if (observable instanceof Dynamite.BoomExplosion
				&& data == ParamObervable.BOOM_EXPLOSION) {
			Dynamite.BoomExplosion boom = (Dynamite.BoomExplosion) observable;
			ExplosionCells explosionCells = GameCreatorObject
					.createExplosionCellsObject(middleSprite, boom.getDam(),
							boom.getArea(), boom.getX(), boom.getY());
			explosionCells.explosion();

		}

		if (observable instanceof Rocket.RocketExplosion
				&& data == ParamObervable.ROCKET_EXPLOSION) {
			Rocket.RocketExplosion rocket = (Rocket.RocketExplosion) observable;
			ExplosionCells explosionCells = GameCreatorObject
					.createExplosionCellsObject(middleSprite, rocket.getDam(),
							rocket.getArea(), rocket.getX(), rocket.getY());
			explosionCells.explosion();

		}

		if (observable instanceof FireCracker
				&& data == ParamObervable.PHAO_EXPLOSION) {
			FireCracker firecracker = (FireCracker) observable;
			ExplosionCells explosionCells = GameCreatorObject
					.createExplosionCellsObject(middleSprite,
							firecracker.getDamage(), firecracker.getArea(),
							firecracker.getX(), firecracker.getY());
			explosionCells.explosion();
		}

		// ExplosionCells reports each affected cell as a Point. A brick-layer tile at such a cell
		// is swapped to the index TileIndexUtils gives for its broken state; cells with no tile
		// are skipped.
		if (observable instanceof ExplosionCells && data instanceof Point) {
			Point point = (Point) data;

			TKBody brick = GameCreatorObject.getStaticBody(point.x, point.y);
			// Cells without a static body are plain brick-layer tiles
			if (brick == null) {

				TMXTile tile = TileIndexUtils.getTMXTile(brickLayer, point.x,
						point.y);
				if (tile != null) {
					TileIndexUtils.changeTileIndex(tile, brickLayer,
							TileIndexUtils.getTileAfterDie(tile));
				}
			}

		}

		// The player's DONG_BANG freezes the opposite class, so a friendly player stops the enemy
		// AI. A TimerHandler lifts the freeze after Weapon.DONG_BANG_ITEM_TIME.
		if (observable instanceof PlayerTank
				&& data == ParamObervable.DONG_BANG) {
			Tank.Class_Tank classTank = ((PlayerTank) observable).getClassTank();
			switch (classTank) {
			case FRIENDLY:
				freezedClassTank = Tank.Class_Tank.ENEMY;
				break;

			case ENEMY:
				freezedClassTank = Tank.Class_Tank.FRIENDLY;
				break;

			default:
				break;
			}

			TimerHandler timerHandler = new TimerHandler(Weapon.DONG_BANG_ITEM_TIME, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					freezedClassTank = null;
				}
			});
			registerUpdateHandler(timerHandler);
		}

	}

}
