/*
 * Plays real levels and checks enemies, triggers, winning and losing through the game's shared
 * state. Each level test loads its level through level(n), which fills the activity and player
 * fields. It moves tanks with put, which sets the sprite position, or drive, which repeats a stick
 * signal. It waits with until, which fails the test on timeout. Results are read from
 * GameCreatorObject: static bodies per cell, tile ids of the "brick" TMX layer, the scene's enemy
 * and friendly tank lists, and the visibility of finishSprite (won) and rectControlHud (game
 * over). restarts and tapFinish check the level change, the saved LEVEL preference, the rewards
 * and the latest toast. The first test builds a standalone TKWorld.
 */
package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.rennovel.collisionworld.TKBody;
import com.rennovel.collisionworld.TKBorder;
import com.rennovel.collisionworld.TKWorld;
import com.rennovel.tankpro.graphicentity.AICanon;
import com.rennovel.tankpro.graphicentity.AITank;
import com.rennovel.tankpro.graphicentity.BoomTank;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.NhaMayHatNhan;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.Radar;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.tmx.TMXLayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Enemies, map triggers, winning and losing on levels 1 to 21, driven as a player would. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	private TankProActivity a;
	private PlayerTank p;

	/**
	 * Also stores the player in p, so tests can use either the return value or the field.
	 */
	private PlayerTank level(int n) {
		a = GameRunner.startLevel(n);
		GameRunner.play();
		return p = GameRunner.player();
	}

	/** Sets the tank on a cell as a respawn does. */
	private static void put(Tank t, int col, int row) {
		// Cells are 32 pixels, so (6, 3) becomes (192, 96). The 100 ms run gives the game frames
		// to react to the new cell before the next assertion.
		t.getCurrentSprite().setPosition(col * 32, row * 32);
		GameRunner.run(100);
	}

	/** Holds the stick one way until the player stands on the cell. */
	private void drive(Direction d, int col, int row) {
		// Each poll either reports arrival, with the tank stopped on the target cell, or sends d
		// again. A target off the line of d never arrives and fails after 8000 ms.
		until("drive", () -> {
			if (!p.isMoving() && cx(p) == col && cy(p) == row)
				return true;
			p.receiveSignal(d);
			return false;
		}, 8000);
	}

	private static void until(String what, BooleanSupplier c, long ms) {
		assertTrue(what, GameRunner.runUntil(c, ms));
	}

	private static int cx(Tank t) {
		return GameCreatorObject.getCellXByPos(t.getX());
	}

	private static int cy(Tank t) {
		return GameCreatorObject.getCellYByPos(t.getY());
	}

	/** An explosion's damage on the tank's cell. */
	private static void blast(Tank t) {
		// 100 damage on the tank's own cell.
		GameCreatorObject.cellHitted(cx(t), cy(t), 100);
	}

	private static TKBody body(int col, int row) {
		return GameCreatorObject.getStaticBody(col, row);
	}

	private static Direction dir(int col, int row) {
		// Asks at the cell's centre, e.g. (4, 3) becomes (144, 112).
		return GameCreatorObject.getDirection(col * 32 + 16, row * 32 + 16);
	}

	/**
	 * -2 means the scene has no layer named brick, which keeps it apart from the -1 the tests
	 * compare against.
	 */
	private static int tile(int col, int row) {
		Scene s = GameCreatorObject.currentScene;
		for (int i = 0; i < s.getChildCount(); i++)
			if (s.getChildByIndex(i) instanceof TMXLayer && ((TMXLayer) s.getChildByIndex(i)).getName().equals("brick"))
				return ((TMXLayer) s.getChildByIndex(i)).getTMXTile(col, row).getPrivateTileId();
		return -2;
	}

	/**
	 * Matches children whose position equals the cell's top-left pixel exactly; returns the first
	 * in child order, or null.
	 */
	private static IEntity child(Class<?> type, int col, int row) {
		Scene s = GameCreatorObject.currentScene;
		for (int i = 0; i < s.getChildCount(); i++)
			if (type.isInstance(s.getChildByIndex(i)) && s.getChildByIndex(i).getX() == col * 32
					&& s.getChildByIndex(i).getY() == row * 32)
				return s.getChildByIndex(i);
		return null;
	}

	/** Tanks of the type on the field, from the start cell given (col -1: from anywhere). */
	private static List<Tank> enemies(Class<?> type, int col, int row) {
		return tanks(GameCreatorObject.currentScene.getEnemyTanks(), type, col, row);
	}

	private static List<Tank> tanks(List<Tank> side, Class<?> type, int col, int row) {
		List<Tank> found = new ArrayList<>();
		for (Tank t : side)
			if (type.isInstance(t) && t.getCurrentSprite().hasParent()
					&& (col < 0 || t.getStartPosX() == col * 32 && t.getStartPosY() == row * 32))
				found.add(t);
		return found;
	}

	private static boolean finished() {
		return GameCreatorObject.finishSprite.isVisible();
	}

	/** Game over fades out, then the level of the saved progress loads again. */
	private void restarts(int level) {
		// The old scene is kept so that its replacement can be detected. Game over must show
		// within 1 s, and the new scene must be the engine's scene within 10 s.
		MainGameScene old = GameCreatorObject.currentScene;
		until("game over", () -> GameCreatorObject.rectControlHud.isVisible(), 1000);
		until("reloaded", () -> GameCreatorObject.currentScene != old
				&& a.getEngine().getScene() == GameCreatorObject.currentScene, 10000);
		assertEquals(level, GameData.CURRENT_LEVEL);
		assertEquals("Game Over", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the finish screen once it takes touches; the rewards come with the next level. */
	private void tapFinish(int next, int xu, int sao, int text) {
		// Rewards are compared with the counts before the tap. For example, from level 6 the next
		// level is 7 with 600 xu and 6 sao more.
		int xu0 = Weapon.getNumXu(), sao0 = Weapon.getNumSao();
		MainGameScene old = GameCreatorObject.currentScene;
		GameRunner.run(2100);
		GameRunner.tap(a, 100, 100);
		until("next level", () -> GameCreatorObject.currentScene != old
				&& a.getEngine().getScene() == GameCreatorObject.currentScene, 10000);
		assertEquals(next, GameData.CURRENT_LEVEL);
		assertEquals(xu0 + xu, Weapon.getNumXu());
		assertEquals(sao0 + sao, Weapon.getNumSao());
		assertEquals(next, a.getSharedPreferences(TankProActivity.PREFS_NAME, 0).getInt("LEVEL", -1));
		assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBodyMeetsEveryStaticBodyAroundItEvenNearTheCorner() {
		// The static brick spans x 64 to 96 and the dynamic body spans x 40 to 72, an 8 pixel
		// overlap. One update must list the brick among the bodies just collided with.
		TKWorld w = new TKWorld(32, 32, 5, 5);
		TKBody brick = new TKBody(64, 0, 32, 32, new TKBorder(64, 0, 32, 32), TKBody.STATIC_BODY);
		w.addBody(brick);
		w.addBody(new TKBody(40, 0, 32, 32, new TKBorder(40, 0, 32, 32), TKBody.DYNAMIC_BODY));
		w.onUpdate(0.016f);
		assertTrue(w.getJustCollisionBodies().contains(brick));
	}

	@Test
	public void theWinPromptAdvancesOnceOnTheLiftOfATap() {
		level(1);
		GameCreatorObject.showNextLevel();
		// The press alone must not show the finish screen; the lift does.
		GameRunner.touch(a, MotionEvent.ACTION_DOWN, 120, 130);
		GameRunner.run(60);
		assertFalse(finished());
		GameRunner.touch(a, MotionEvent.ACTION_UP, 120, 130);
		GameRunner.run(60);
		assertTrue(finished());
	}

	@Test
	public void pathGoesAroundSteelAndStopsWhereTheBlockRoadClosesTheWay() {
		level(17);
		put(p, 6, 3);
		// Before the player drives, the direction at (4, 3) is DOWN.
		assertEquals(Direction.DOWN, dir(4, 3));
		GameRunner.run(3000);
		drive(Direction.DOWN, 6, 5);
		// After the player reaches (6, 5), cells (4, 5) and (4, 6) gain bodies and (4, 5) takes
		// tile 111. Then (3, 5) and (4, 3) read STOP while (8, 5) still reads LEFT.
		until("road blocked", () -> body(4, 5) != null && body(4, 6) != null, 1000);
		assertEquals(111, tile(4, 5));
		assertEquals(Direction.STOP, dir(3, 5));
		assertEquals(Direction.STOP, dir(4, 3));
		assertEquals(Direction.LEFT, dir(8, 5));
	}

	@Test
	public void phaoBlastsTheCellsAroundItsLandingPointAndCannonsShootOnlyInRange() {
		level(2);
		put(p, 8, 6);
		Weapon.add(Weapon.Weapon_Type.PHAO, 1);
		p.setCurrentSelectWeapon(Weapon.Weapon_Type.PHAO);
		p.action();
		// Fired from (8, 6), PHAO clears rows 2 to 4 of column 8 but must leave (8, 5).
		until("bricks blown", () -> body(8, 2) == null && body(8, 3) == null && body(8, 4) == null, 3000);
		assertNotNull(body(8, 5));
		// At (14, 3) the cannon does no damage in 1 s; at (14, 4) it must within 3 s.
		put(p, 14, 3);
		GameRunner.run(1000);
		assertEquals(p.getMaxHP(), p.getHp());
		put(p, 14, 4);
		until("cannon hit", () -> p.getHp() < p.getMaxHP(), 3000);
	}

	@Test
	public void losingEveryProtectedAllyEndsTheGameAndRestartsFromTheSave() {
		level(17);
		// Saving first makes the restart reload level 17 with the saved counts. DONG_BANG drops to
		// 1 on use and is back at 2 afterwards.
		a.save();
		p.setCurrentSelectWeapon(Weapon.Weapon_Type.DONG_BANG);
		p.action();
		assertEquals(1, Weapon.getNum(Weapon.Weapon_Type.DONG_BANG));
		List<Tank> allies = tanks(GameCreatorObject.currentScene.getFriendlyTanks(), AITank.class, -1, -1);
		assertEquals(2, allies.size());
		blast(allies.get(1));
		// Losing one of the two allies is not yet game over.
		GameRunner.run(200);
		assertFalse(GameCreatorObject.rectControlHud.isVisible());
		blast(allies.get(0));
		restarts(17);
		assertEquals(2, Weapon.getNum(Weapon.Weapon_Type.DONG_BANG));
	}

	@Test
	public void enemyTurnsAndShootsThroughABrickAtThePlayerUntilFrozen() {
		level(2);
		put(p, 7, 9);
		GameCreatorObject.currentScene.addEnemyPoint(13 * 32, 10 * 32, 1);
		// The enemy added at cell (13, 10) must change brick tile (8, 9) away from 101 within 8 s,
		// with the player still at full hp.
		until("brick shot", () -> tile(8, 9) != 101, 8000);
		Tank enemy = enemies(AITank.class, 13, 10).get(0);
		assertEquals(4, enemy.getCurrentSprite().getCurrentTileIndex());
		assertEquals(p.getMaxHP(), p.getHp());
		p.setCurrentSelectWeapon(Weapon.Weapon_Type.DONG_BANG);
		p.action();
		// After DONG_BANG, the player stands in the enemy's column at row 6. For 1500 ms the enemy
		// keeps tile 4 and the player keeps full hp.
		put(p, cx(enemy), 6);
		GameRunner.run(1500);
		assertEquals(4, enemy.getCurrentSprite().getCurrentTileIndex());
		assertEquals(p.getMaxHP(), p.getHp());
	}

	@Test
	public void enemiesSeeThePlayerInLineOnlyWithinTheirRange() {
		level(2);
		until("enemy", () -> enemies(AITank.class, 16, 10).size() == 1, 6000);
		AITank enemy = (AITank) enemies(AITank.class, 16, 10).get(0);
		enemy.getCurrentSprite().setPosition(16 * 32, 10 * 32);
		// Each row is {col, row, expected}, with the enemy at (16, 10). On the same row, 14 cells
		// away gives 0 and 6 cells gives 4. In the same column, 9 cells gives 0 and 5 cells gives
		// 1.
		int[][] cases = { { 2, 10, 0 }, { 10, 10, 4 }, { 16, 1, 0 }, { 16, 5, 1 } };
		for (int[] c : cases) {
			p.getCurrentSprite().setPosition(c[0] * 32, c[1] * 32);
			assertEquals(c[2], enemy.getMainTankRelativeDirection(p));
		}
	}

	@Test
	public void timedStartPointReleasesAndTheWaitingOneOnlyWhenTriggered() {
		level(16);
		until("timed tank", () -> enemies(AITank.class, 16, 1).size() == 1, 6000);
		Tank timed = enemies(AITank.class, 16, 1).get(0);
		// Returns on the first of the tank's bullets in child order. It holds once a DAN signal
		// yields a DAN_DOI bullet.
		until("its shot, of its point's list-bullet", () -> {
			timed.receiveSignal(Bullet.Bullet_Type.DAN);
			for (int i = 0; i < GameCreatorObject.currentScene.getMiddleSprite().getChildCount(); i++)
				if (GameCreatorObject.currentScene.getMiddleSprite().getChildByIndex(i) instanceof Bullet
						&& ((Bullet) GameCreatorObject.currentScene.getMiddleSprite().getChildByIndex(i)).getpTank() == timed)
					return ((Bullet) GameCreatorObject.currentScene.getMiddleSprite().getChildByIndex(i)).getType() == Bullet.Bullet_Type.DAN_DOI;
			return false;
		}, 3000);
		// The point at (16, 10) has released nothing until the explosion trigger near (8, 6)
		// clears column 8 and the player steps on (11, 6).
		assertEquals(0, enemies(AITank.class, 16, 10).size());
		put(p, 8, 6);
		until("explosion trigger", () -> body(8, 2) == null && body(8, 3) == null && body(8, 4) == null, 2000);
		put(p, 11, 6);
		until("triggered tank", () -> enemies(AITank.class, 16, 10).size() == 1, 4000);
	}

	@Test
	public void hoverZoneReleasesTanksAndCheckpointMovesTheRespawn() {
		level(3);
		// Standing on (9, 5) releases a tank from (18, 1). Touching (9, 9) before dying at (5, 5)
		// makes the respawn land on (9, 9) with full hp.
		put(p, 9, 5);
		until("hover tank", () -> enemies(AITank.class, 18, 1).size() == 1, 3000);
		put(p, 9, 9);
		put(p, 5, 5);
		blast(p);
		until("respawn", () -> cx(p) == 9 && cy(p) == 9 && p.getHp() == p.getMaxHP(), 5000);
		assertEquals(3, Weapon.getNum(Weapon.Weapon_Type.THEM_MANG));
	}

	@Test
	public void enemyMinesBlowAndEveryFlagCountedWins() {
		level(4);
		// (2, 3) does no damage. After (4, 10), the wait ends only once THEM_MANG is 3 and hp is
		// full again.
		put(p, 2, 3);
		assertEquals(p.getMaxHP(), p.getHp());
		put(p, 4, 10);
		until("mine", () -> Weapon.getNum(Weapon.Weapon_Type.THEM_MANG) == 3 && p.getHp() == p.getMaxHP(), 3000);
		// The flag at (16, 1) shows the eat_flag toast. (16, 10) alone does not win; reaching (8,
		// 6) does.
		put(p, 16, 1);
		assertEquals(a.getString(R.string.eat_flag), ShadowToast.getTextOfLatestToast());
		put(p, 16, 10);
		assertFalse(finished());
		put(p, 8, 6);
		until("won", WorldTest::finished, 1000);
	}

	@Test
	public void buttonOpensTheDoorToTheFlagAndTheFinishTapLoadsTheNextLevel() {
		level(6);
		assertNotNull(body(14, 5));
		// Standing on (10, 9) must clear the body at (14, 5) within 1 s, opening the way to (16,
		// 5).
		put(p, 10, 9);
		until("door", () -> body(14, 5) == null, 1000);
		put(p, 13, 5);
		drive(Direction.RIGHT, 16, 5);
		until("won", WorldTest::finished, 1000);
		tapFinish(7, 600, 6, R.string.pass_level);
		GameRunner.run(9000);
		List<IEntity> tanks = new ArrayList<>();
		for (Tank t : tanks(GameCreatorObject.currentScene.getEnemyTanks(), Tank.class, -1, -1))
			tanks.add(t.getCurrentSprite());
		for (Tank t : tanks(GameCreatorObject.currentScene.getFriendlyTanks(), Tank.class, -1, -1))
			tanks.add(t.getCurrentSprite());
		// After 9 s on level 7, any 16-tile AnimatedSprite in the scene must be the sprite of a
		// tank still in one of the lists.
		for (int i = 0; i < GameCreatorObject.currentScene.getChildCount(); i++) {
			IEntity e = GameCreatorObject.currentScene.getChildByIndex(i);
			assertTrue("no tank of level 6 in level 7", !(e instanceof AnimatedSprite)
					|| ((AnimatedSprite) e).getTileCount() != 16 || tanks.contains(e));
		}
	}

	@Test
	public void killNumberWinsAndTheLastLevelReloadsItself() {
		level(21);
		// Blasting every AICanon is not enough; the tank from (16, 5) must also die. Then
		// tapFinish expects level 21 again.
		for (Tank t : enemies(AICanon.class, -1, -1))
			blast(t);
		GameRunner.run(200);
		assertFalse(finished());
		until("boss", () -> enemies(AITank.class, 16, 5).size() == 1, 5000);
		blast(enemies(AITank.class, 16, 5).get(0));
		until("won", WorldTest::finished, 1000);
		tapFinish(21, 2100, 21, R.string.finish_game);
	}

	@Test
	public void carryingTheSpecialFlagHomeWins() {
		level(15);
		GameRunner.run(300);
		assertFalse(finished());
		// Passing (16, 2) picks up the flag; reaching (1, 9) with it wins.
		put(p, 16, 2);
		assertTrue(p.isCarryFlag());
		put(p, 1, 9);
		until("won", WorldTest::finished, 1000);
	}

	@Test
	public void killingTheRadarWinsAndSiegeShellsHitNextToWhereTheyLand() {
		level(20);
		put(p, 14, 8);
		// Standing on (14, 8), the player loses exactly 2 hp.
		until("siege hit", () -> p.getHp() < p.getMaxHP(), 4000);
		assertEquals(p.getMaxHP() - 2, p.getHp());
		Tank radar = enemies(Radar.class, 16, 1).get(0);
		// Two hits of 1 set the radar's first child sprite to tile 1, and the blast then wins.
		radar.hitDamage(1);
		radar.hitDamage(1);
		assertEquals(1, ((AnimatedSprite) radar.getCurrentSprite().getChildByIndex(0)).getCurrentTileIndex());
		blast(radar);
		until("won", WorldTest::finished, 1000);
	}

	@Test
	public void friendlyCannonShootsEnemiesAndLosingTheRadarRestarts() {
		level(7);
		a.save();
		until("enemy", () -> enemies(AITank.class, 16, 1).size() == 1, 6000);
		Tank enemy = enemies(AITank.class, 16, 1).get(0);
		p.setCurrentSelectWeapon(Weapon.Weapon_Type.DONG_BANG);
		p.action();
		// The frozen enemy, once still, is set on (4, 7), where the friendly cannon must hurt it
		// within 3 s. The player on (4, 8) stays unharmed.
		until("still", () -> !enemy.isMoving() && !enemy.isRotate(), 1000);
		put(enemy, 4, 7);
		until("cannon hit", () -> enemy.getHp() < enemy.getMaxHP(), 3000);
		put(p, 4, 8);
		GameRunner.run(1000);
		assertEquals(p.getMaxHP(), p.getHp());
		// Blasting the friendly Radar from start cell (2, 10) ends the game.
		blast(tanks(GameCreatorObject.currentScene.getFriendlyTanks(), Radar.class, 2, 10).get(0));
		restarts(7);
	}

	@Test
	public void timeLimitLosesOnceItsTimeHasPassed() throws Exception {
		level(6);
		a.save();
		GameRunner.run(500);
		assertFalse(GameCreatorObject.rectControlHud.isVisible());
		// ruleLose and startTime are private and reached by reflection; a rename throws
		// NoSuchFieldException. Moving startTime 300000 ms back makes the level look 300 s old.
		Field f = MainGameScene.class.getDeclaredField("ruleLose");
		f.setAccessible(true);
		Object rule = f.get(GameCreatorObject.currentScene);
		Field start = rule.getClass().getDeclaredField("startTime");
		start.setAccessible(true);
		start.setLong(rule, start.getLong(rule) - 300000);
		restarts(6);
	}

	@Test
	public void zonesReleaseEnemiesAndABoomTankBlowsUpOnThePlayer() {
		level(8);
		// The level starts with no enemies. Standing on (9, 5) releases two tanks and the
		// enemy_appear toast.
		assertEquals(0, GameCreatorObject.currentScene.getEnemyTanks().size());
		put(p, 9, 5);
		until("zone tanks", () -> enemies(AITank.class, -1, -1).size() == 2, 1000);
		assertEquals(a.getString(R.string.enemy_appear), ShadowToast.getTextOfLatestToast());
		put(p, 14, 5);
		until("boom tank", () -> enemies(BoomTank.class, -1, -1).size() == 1, 1000);
		Tank boom = enemies(BoomTank.class, -1, -1).get(0);
		// Setting the player onto the BoomTank's position must drop that tank from the enemy list
		// within 1 s.
		p.getCurrentSprite().setPosition(boom.getX(), boom.getY());
		until("boom", () -> !GameCreatorObject.currentScene.getEnemyTanks().contains(boom), 1000);
	}

	@Test
	public void bombFlagCallsThePlaneOnTheBunker() {
		level(9);
		// The flag at (4, 9) shows waiting_for_plane. Within 15 s the five bunker cells must lose
		// their bodies.
		put(p, 4, 9);
		assertEquals(a.getString(R.string.waiting_for_plane), ShadowToast.getTextOfLatestToast());
		until("bunker", () -> body(13, 4) == null && body(15, 4) == null && body(13, 6) == null
				&& body(15, 6) == null && body(14, 6) == null, 15000);
	}

	@Test
	public void enemyPointSendsTheNextTankWhenOneDies() {
		level(10);
		until("first", () -> enemies(AITank.class, 16, 2).size() == 1, 1000);
		Tank first = enemies(AITank.class, 16, 2).get(0);
		// After 500 ms there is still only one tank from (16, 2). Killing it brings a different
		// tank object within 1 s.
		GameRunner.run(500);
		assertEquals(1, enemies(AITank.class, 16, 2).size());
		blast(first);
		until("second", () -> enemies(AITank.class, 16, 2).size() == 1
				&& enemies(AITank.class, 16, 2).get(0) != first, 1000);
	}

	@Test
	public void aShotBlowsUpTheNuclearPlantAndItsSurroundings() {
		level(12);
		put(p, 12, 9);
		IEntity plant = child(NhaMayHatNhan.class, 12, 4);
		// A DAN shot from (12, 9) removes the plant at (12, 4) and its body. (12, 7) then gains a
		// tile while (12, 8) stays -1.
		p.setCurrentSelectWeapon(Weapon.Weapon_Type.DAN);
		p.action();
		until("plant", () -> !plant.hasParent() && body(12, 4) == null, 3000);
		until("blast", () -> tile(12, 7) >= 0, 2000);
		assertEquals(-1, tile(12, 8));
	}

	@Test
	public void blockButtonSilencesTheCannonsOfItsId() {
		level(13);
		AICanon top = null, bottom = null;
		for (Tank t : enemies(AICanon.class, -1, -1))
			if (cy(t) == 4) top = (AICanon) t; else bottom = (AICanon) t;
		AnimatedSprite bottomSprite = bottom.getCurrentSprite();
		put(p, 12, 7);
		// With the player at (12, 7), the bottom cannon turns to tile 4. After the button at (5,
		// 2), the top cannon still shows tile 8 with the player at (12, 4).
		until("turned", () -> bottomSprite.getCurrentTileIndex() == 4, 2000);
		put(p, 5, 2);
		put(p, 12, 4);
		GameRunner.run(1000);
		assertEquals(8, top.getCurrentSprite().getCurrentTileIndex());
	}

	@Test
	public void landMineButtonsBlowTheirCellsInTurnAndOnlyTheLoopingOneRearms() {
		level(14);
		AnimatedSprite loop = (AnimatedSprite) child(AnimatedSprite.class, 3, 3);
		AnimatedSprite once = (AnimatedSprite) child(AnimatedSprite.class, 3, 8);
		put(p, 3, 3);
		// The looping button's cells blow in turn: (9, 5) first while (11, 5) is still -1, then
		// (11, 5). The button shows tile 1 and goes back to 0.
		until("first cell", () -> tile(9, 5) >= 0, 1000);
		assertEquals(-1, tile(11, 5));
		assertEquals(1, loop.getCurrentTileIndex());
		until("last cell", () -> tile(11, 5) >= 0, 2000);
		until("rearmed", () -> loop.getCurrentTileIndex() == 0, 1500);
		put(p, 3, 8);
		// The other button blows the four neighbours and the centre of (12, 8), but not (12, 10).
		until("ring", () -> tile(12, 8) >= 0 && tile(11, 8) >= 0 && tile(13, 8) >= 0 && tile(12, 7) >= 0
				&& tile(12, 9) >= 0, 1000);
		assertEquals(-1, tile(12, 10));
		// Stepping off and back on leaves that button at tile 1. The looping button shows tile 1
		// again as soon as it is stepped on.
		put(p, 3, 7);
		put(p, 3, 8);
		GameRunner.run(1500);
		assertEquals(1, once.getCurrentTileIndex());
		put(p, 3, 3);
		assertEquals(1, loop.getCurrentTileIndex());
	}
}
