package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rennovel.collisionworld.CollisionData;
import com.rennovel.control.AnalogControl;
import com.rennovel.tankpro.Weapon.Weapon_Type;
import com.rennovel.tankpro.graphicentity.AITank;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.Bullet.Bullet_Type;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.VetBanhXe;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;
import com.rennovel.tankpro.music.EMusic;
import com.rennovel.tankpro.rule.KillNumberRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tanks on level 1: moving, the analog stick, bullets, deaths and items. */
@RunWith(RobolectricTestRunner.class)
public class TankTest {
	/**
	 * Cells are 32 px square. A cell (col, row) is at col * CELL, row * CELL.
	 */
	private static final int CELL = 32;
	private TankProActivity activity;
	private MainGameScene scene;
	private PlayerTank p;

	@Before
	public void playLevel1() {
		activity = GameRunner.startLevel(1);
		StartPoint.allStartPoint.clear(); // only the enemies a test places
		GameRunner.play();
		scene = GameCreatorObject.currentScene;
		p = GameRunner.player();
		p.setCurrentSelectWeapon(Weapon_Type.DAN); // the weapon wheel's first pick varies
	}

	@Test
	public void turnsThenMovesOneCellPerSignalUntilABrick() {
		p.receiveSignal(Direction.RIGHT);
		// The first signal in a new direction only turns the tank.
		assertTrue(p.isRotate());
		assertTrue(GameRunner.runUntil(() -> !p.isRotate(), 1000));
		// Tile 12 is the tank facing right.
		assertEquals(12, p.getCurrentSprite().getCurrentTileIndex());
		assertTrue(at(p, 2, 9));
		for (int col = 3; col <= 5; col++) { // the brick at (5,9) stops the third
			p.receiveSignal(Direction.RIGHT);
			p.receiveSignal(Direction.RIGHT); // ignored while moving
			assertTrue(GameRunner.runUntil(() -> !p.isMoving(), 1000));
			// The moves end at columns 3, 4 and 4.
			assertTrue(at(p, Math.min(col, 4), 9));
		}
	}

	@Test
	public void bulletsWearAnEnemyDownUntilItDiesAndIsCounted() {
		scene.setRule(new KillNumberRule(1));
		AITank e = enemyAt(2, 7);
		gone(fire());
		// One DAN takes the enemy from 5 hp to 4.
		assertEquals(4, e.getHp());
		assertEquals(2, bar(e)); // 1 of 5 hp lost
		// Fires every frame until the enemy is dropped from the list.
		assertTrue(GameRunner.runUntil(() -> { p.action(); return !scene.getEnemyTanks().contains(e); }, 8000));
		assertEquals(0, e.getHp());
		assertTrue(explosionOn(e));
		GameRunner.run(100);
		assertFalse(e.getCurrentSprite().hasParent());
		// Under KillNumberRule(1) the one kill finishes the level.
		assertTrue(GameCreatorObject.finishSprite.isVisible());
	}

	@Test
	public void deathCostsALifeAndRespawnsTheLastLifeEndsTheGame() {
		activity.save(); // progress with 4 lives, as the shop saves it
		drive(Direction.RIGHT, 3, 9);
		// Kills the player: one life is spent, 4 to 3.
		p.hitDamage(5);
		assertEquals(3, Weapon.getNum(Weapon_Type.THEM_MANG));
		// Health-bar tile 11 for a dead tank, 0 at full health.
		assertEquals(11, bar(p));
		assertTrue(explosionOn(p));
		p.receiveSignal(Direction.LEFT);
		// While dead, a direction does not even turn the tank.
		assertFalse(p.isRotate());
		// Respawns at the start cell (2,9) with full health.
		assertTrue(GameRunner.runUntil(() -> at(p, 2, 9), 3000));
		assertEquals(p.getMaxHP(), p.getHp());
		assertEquals(0, bar(p));

		// One life left, so the next death ends the game.
		Weapon.set(Weapon_Type.THEM_MANG, 1);
		p.hitDamage(5);
		assertTrue(GameCreatorObject.rectControlHud.isVisible());
		assertTrue(EMusic.DEFEAT.music.isPlaying());
		assertTrue(GameRunner.runUntil(() -> activity.getEngine().getScene() instanceof MainGameScene
				&& activity.getEngine().getScene() != scene, 10000));
		assertEquals("Game Over", ShadowToast.getTextOfLatestToast());
		// Game over reloads level 1 with the 4 lives saved at the start of the test.
		assertEquals(4, Weapon.getNum(Weapon_Type.THEM_MANG));
		assertEquals(1, GameData.CURRENT_LEVEL);
	}

	@Test
	public void speedItemBoostsOnceWithAHudCountdown() {
		MainGameHud hud = GameCreatorObject.controlHud;
		drive(Direction.DOWN, 2, 11);
		assertTrue(p.isBoostingSpeed());
		assertTrue(hud.effect1.isVisible());
		// The boost's countdown starts at 45 and ticks once a second.
		assertEquals("45", hud.duration1.getText().toString());
		assertTrue(GameRunner.runUntil(() -> "44".equals(hud.duration1.getText().toString()), 2000));
		p.setCurrentSelectWeapon(Weapon_Type.TANG_TOC);
		p.action(); // a second boost is refused and costs nothing
		// The count stays at 2, so the refused boost took nothing.
		assertEquals(2, Weapon.getNum(Weapon_Type.TANG_TOC));
		turn(Direction.RIGHT);
		p.receiveSignal(Direction.RIGHT);
		GameRunner.run(200); // a boosted cell takes 0.125 s, a normal one 0.25 s
		assertTrue(at(p, 3, 11));
		// Effects renewed just before their countdown's last tick count down once a second.
		assertEquals("42", renewedCountdown(Weapon_Type.TANG_TOC, hud.duration1, p::isBoostingSpeed));
		Weapon.set(Weapon_Type.DONG_BANG, 2);
		p.setCurrentSelectWeapon(Weapon_Type.DONG_BANG);
		p.action();
		assertEquals("22", renewedCountdown(Weapon_Type.DONG_BANG, hud.duration2, GameCreatorObject::isFreeze));
		// 47 s covers the whole renewed 45 s boost.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(47));
		assertFalse(p.isBoostingSpeed());
		assertFalse(hud.effect1.isVisible());
		p.receiveSignal(Direction.RIGHT);
		GameRunner.run(200);
		// 200 ms is under a normal cell's 0.25 s, so the unboosted tank is still moving.
		assertTrue(p.isMoving());
	}

	@Test
	public void dragOnTheStickDrivesCellByCellUntilBlockedAndMenuKeyFixesIt() {
		enemyAt(4, 6); // rolls on to (4,5) by itself
		drag(8, 0, 4, 9); // the brick at (5,9)
		assertEquals(12, p.getCurrentSprite().getCurrentTileIndex());
		assertTrue(marked(2, 9, 0) && marked(3, 9, 0)); // straight across
		drag(0, -8, 4, 6); // the tank at (4,5)
		assertTrue(marked(4, 9, 11)); // corner from the left side to the top
		assertTrue(marked(4, 8, 4)); // straight up
		drag(-8, 0, 3, 6); // the steel at (2,6)
		assertTrue(marked(4, 6, 8)); // bottom to left
		drag(0, 8, 3, 11); // the map edge
		assertTrue(marked(3, 6, 17)); // right to bottom

		menuKeyOk();
		// Confirming the menu key's dialog switches the stick between fixed and movable.
		assertEquals(AnalogControl.AnalogControlState.StaticControl, GameCreatorObject.analog.getState());
		GameRunner.touch(activity, MotionEvent.ACTION_DOWN, 48, 200); // above the stick fixed at the bottom left
		// Holding above the fixed stick drives the tank up to row 10 or beyond.
		assertTrue(GameRunner.runUntil(() -> p.getY() <= 10 * CELL, 2000));
		GameRunner.touch(activity, MotionEvent.ACTION_UP, 48, 200);
		menuKeyOk();
		assertEquals(AnalogControl.AnalogControlState.MovableControl, GameCreatorObject.analog.getState());
	}

	@Test
	public void aSecondFingerLeavesTheStickToTheFirst() {
		AnalogControl stick = GameCreatorObject.analog;
		// The stick's base is its first child.
		IEntity base = stick.getChildByIndex(0);
		stick(0, TouchEvent.ACTION_DOWN, 100, 200);
		float x = base.getX(), y = base.getY();
		stick(0, TouchEvent.ACTION_MOVE, 108, 200);
		stick(1, TouchEvent.ACTION_DOWN, 200, 40);
		stick(1, TouchEvent.ACTION_MOVE, 200, 40);
		stick(0, TouchEvent.ACTION_MOVE, 116, 200);
		// The second pointer's touches leave the base where the first pointer put it.
		assertTrue(base.getX() == x && base.getY() == y);
		assertTrue(GameRunner.runUntil(() -> at(p, 4, 9), 3000)); // right, up to the brick at (5,9)
	}

	@Test
	public void aBulletThroughABrickKeepsWhatABulletHitTookFromIt() {
		AITank e = enemyAt(2, 7);
		Brick brick = (Brick) GameCreatorObject.getStaticBody(5, 9).getGraphicEntity();
		// Leaves the brick one hit point.
		brick.hitDamage(3);
		Bullet[] b = exchange(e, Bullet_Type.DAN_BOC_THEP_KHOE);
		ArrayList<IShape> removed = new ArrayList<>();
		b[0].hit(brick); // 5 less the brick's last 1 hp flies on
		b[0].hit(new CollisionData(b[1]), scene, GameCreatorObject.world, removed, activity);
		// 5 - 1 for the brick - 1 for the enemy's DAN = 3.
		assertEquals(3, b[0].getDamage()); // and the enemy's single bullet takes 1
		b[0].hit(new CollisionData(p), scene, GameCreatorObject.world, removed, activity);
		// Reaching the tank that fired it leaves the damage at 3.
		assertEquals(3, b[0].getDamage());
	}

	@Test
	public void bulletsAgainstBricksByTileAndTheMapEdge() {
		Bullet b = fire(); // up into the steel at (2,6)
		gone(b);
		// It burst below the steel's row.
		assertTrue(b.getY() > 5 * CELL);
		assertEquals(109, tile(2, 6));
		turn(Direction.RIGHT);
		// Each hit moves the brick at (5,9) one tile on; the fourth hit removes it.
		for (int worn : new int[] { 103, 105, 107 }) {
			gone(fire());
			assertEquals(worn, tile(5, 9));
		}
		gone(fire());
		assertNull(GameCreatorObject.getStaticBody(5, 9));
		drive(Direction.RIGHT, 8, 9);
		Bullet f = fire(); // through the fence at (10,9) to the map edge
		assertTrue(GameRunner.runUntil(() -> f.getX() > 11 * CELL, 3000));
		gone(f);
		// The bullet burst only beyond column 16, and the fence keeps tile 91.
		assertTrue(f.getX() > 16 * CELL);
		assertEquals(91, tile(10, 9));
		turn(Direction.UP);
		Bullet o = fire(); // the one-hit brick at (8,4)
		gone(o);
		assertNull(GameCreatorObject.getStaticBody(8, 4));
		assertTrue(o.getY() > 3 * CELL);
	}

	@Test
	public void bulletsMeetingInFlightFollowTheirTypes() {
		AITank e = enemyAt(2, 7);
		e.receiveSignal(Direction.DOWN);
		assertTrue(GameRunner.runUntil(() -> !e.isRotate(), 1000));
		Bullet[] b = exchange(e, Bullet_Type.DAN); // single against single: both burst
		gone(b[0]);
		gone(b[1]);
		assertEquals(5, e.getHp());
		b = exchange(e, Bullet_Type.DAN_DOI); // the double flies on as a single, half the damage
		gone(b[1]);
		gone(b[0]);
		assertEquals(Bullet_Type.DAN, b[0].getType());
		assertEquals(4, e.getHp());
		b = exchange(e, Bullet_Type.DAN_BOC_THEP); // steel-clad flies on, 3 - 1 damage
		gone(b[1]);
		gone(b[0]);
		assertEquals(2, e.getHp());
		assertEquals(p.getMaxHP(), p.getHp());
	}

	@Test
	public void itemsTakeEffectWhenDrivenOver() {
		MainGameHud hud = GameCreatorObject.controlHud;
		int xu = Weapon.getNumXu(), sao = Weapon.getNumSao(), lives = Weapon.getNum(Weapon_Type.THEM_MANG);
		int dan = Weapon.getListWeapon().get(Weapon_Type.DAN);
		p.hitDamage(3);
		drive(Direction.LEFT, 0, 9); // coins
		assertEquals(xu + 1000, Weapon.getNumXu());
		drive(Direction.DOWN, 0, 11); // freeze
		assertTrue(GameCreatorObject.isFreeze());
		assertTrue(hud.effect2.isVisible());
		assertEquals("25", hud.duration2.getText().toString());
		Tank e = GameCreatorObject.addAITank(15 * CELL, 2 * CELL, Tank.Class_Tank.ENEMY);
		GameRunner.run(300);
		float x = e.getX(), y = e.getY();
		int frame = e.getCurrentSprite().getCurrentTileIndex();
		drive(Direction.RIGHT, 8, 11); // speed, repair, extra lives, ammo crate, star
		GameRunner.run(100);
		assertEquals(p.getMaxHP(), p.getHp());
		assertEquals(lives + 2, Weapon.getNum(Weapon_Type.THEM_MANG));
		assertEquals(dan + 10, (int) Weapon.getListWeapon().get(Weapon_Type.DAN));
		assertEquals(sao + 1, Weapon.getNumSao());
		for (int i = 0; i < scene.getChildCount(); i++)
			assertFalse(scene.getChildByIndex(i) instanceof ItemOnMap);
		assertTrue(x == e.getX() && y == e.getY() && frame == e.getCurrentSprite().getCurrentTileIndex());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
		assertFalse(GameCreatorObject.isFreeze());
		assertFalse(hud.effect2.isVisible());
	}

	private static boolean at(Tank t, int col, int row) {
		// Exact equality: a resting tank sits on whole cell positions.
		return t.getX() == col * CELL && t.getY() == row * CELL;
	}

	/** Gives the direction every frame, as the stick does, until the tank rests on the cell. */
	private void drive(Direction d, int col, int row) {
		assertTrue(GameRunner.runUntil(() -> {
			if (at(p, col, row) && !p.isMoving())
				return true;
			// A signal every frame, as the stick sends it. It is ignored while the tank moves.
			p.receiveSignal(d);
			return false;
		}, 6000));
	}

	private void turn(Direction d) {
		p.receiveSignal(d);
		assertTrue(GameRunner.runUntil(() -> !p.isRotate(), 1000));
	}

	/** Touches the stick's half of the screen, drags three small steps, holds and lets go. */
	private void drag(int dx, int dy, int col, int row) {
		int x = 100, y = 200;
		GameRunner.touch(activity, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 0; i < 3; i++)
			GameRunner.touch(activity, MotionEvent.ACTION_MOVE, x += dx, y += dy);
		assertTrue(GameRunner.runUntil(() -> at(p, col, row) && !p.isMoving(), 5000));
		// 300 ms more with no movement shows the tank is blocked, not between cells.
		GameRunner.run(300);
		assertTrue(at(p, col, row));
		GameRunner.touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** A pointer action at camera point (x, y), as the engine hands it to the stick. */
	private static void stick(int pointer, int action, float x, float y) {
		// The camera's offsets turn the screen-relative point into scene coordinates.
		GameCreatorObject.analog.onSceneTouchEvent(new TouchEvent(x + TankProActivity.mCamera.getXMin(),
				y + TankProActivity.mCamera.getYMin(), action, pointer));
	}

	/** Lets the effect run out, uses it again before its countdown's last tick, and reads it 3 s on. */
	private String renewedCountdown(Weapon_Type w, Text duration, BooleanSupplier running) {
		// Waits until the counter reads 0 and the effect has also ended.
		while (!"0".equals(duration.getText().toString()) || running.getAsBoolean())
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		p.setCurrentSelectWeapon(w);
		p.action();
		// 3050 ms: three one-second ticks plus a margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050));
		return duration.getText().toString();
	}

	private void menuKeyOk() {
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameRunner.run(20);
	}

	/** Whether a visible tread mark centred on the cell shows the tile. */
	private boolean marked(int col, int row, int tile) {
		Sprite marks = scene.vetBanhXeContainer;
		for (int i = 0; i < marks.getChildCount(); i++) {
			VetBanhXe v = (VetBanhXe) marks.getChildByIndex(i);
			// The mark's centre, cut down to whole cells.
			if (v.isVisible() && (int) (v.getX() + v.getWidth() / 2) / CELL == col
					&& (int) (v.getY() + v.getHeight() / 2) / CELL == row && v.getCurrentTileIndex() == tile)
				return true;
		}
		return false;
	}

	/** Presses attack until a bullet leaves the tank. */
	private Bullet fire() {
		Sprite m = scene.getMiddleSprite();
		int n = m.getChildCount();
		assertTrue(GameRunner.runUntil(() -> { p.action(); return m.getChildCount() > n; }, 2000));
		// The new bullet is the child appended at index n.
		return (Bullet) m.getChildByIndex(n);
	}

	/** The player and the enemy fire at each other once both have reloaded. */
	private Bullet[] exchange(Tank e, Bullet_Type mine) {
		// 1100 ms, so that both tanks have reloaded.
		GameRunner.run(1100);
		Sprite m = scene.getMiddleSprite();
		p.receiveSignal(mine);
		e.receiveSignal(Bullet_Type.DAN);
		int n = m.getChildCount();
		// The last two children: the player's bullet, then the enemy's, in firing order.
		return new Bullet[] { (Bullet) m.getChildByIndex(n - 2), (Bullet) m.getChildByIndex(n - 1) };
	}

	private static void gone(Bullet b) {
		assertTrue(GameRunner.runUntil(() -> !b.hasParent(), 6000));
	}

	/** An enemy whose AI is held, as a cong-tac-block switch holds the tanks of its id. */
	private AITank enemyAt(int col, int row) {
		AITank e = GameCreatorObject.addAITank(col * CELL, row * CELL, Tank.Class_Tank.ENEMY);
		// Any id works, so long as addBlockId is given the same one.
		e.setId(7);
		scene.addBlockId(7);
		GameRunner.run(300);
		return e;
	}

	private int tile(int col, int row) {
		// Searches on until the layer named "brick" is found.
		for (int i = 0;; i++)
			if (scene.getChildByIndex(i) instanceof TMXLayer && ((TMXLayer) scene.getChildByIndex(i)).getName().equals("brick"))
				return ((TMXLayer) scene.getChildByIndex(i)).getTMXTile(col, row).getPrivateTileId();
	}

	private static int bar(Tank t) {
		// The health bar is the sprite's first child; its tile is 0 at full health.
		return ((AnimatedSprite) t.getCurrentSprite().getChildByIndex(0)).getCurrentTileIndex();
	}

	private boolean explosionOn(Tank t) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity c = scene.getChildByIndex(i);
			// An explosion is any AnimatedSprite other than the tank whose centre matches the
			// tank's centre.
			if (c instanceof AnimatedSprite && c != t.getCurrentSprite()
					&& c.getX() + ((AnimatedSprite) c).getWidth() / 2 == t.getCenterX()
					&& c.getY() + ((AnimatedSprite) c).getHeight() / 2 == t.getCenterY())
				return true;
		}
		return false;
	}
}
