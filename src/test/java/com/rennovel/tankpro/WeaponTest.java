/*
 * Drives player weapons, the control HUD and two D-pad widgets on level 1 under Robolectric. Every
 * test first calls level1, which fills the shared activity and player fields. The select and fire
 * helpers then tap fixed screen points. The last, shot, hud and text helpers read the results back
 * from the scene's middle sprite or the control HUD. Stock is set with Weapon.set before
 * selecting, and the assertions check both the spawned entity and the changed count. The D-pad
 * test builds its own widgets and feeds them TouchEvents and onUpdate frames directly, collecting
 * what the listener receives.
 */
package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.rennovel.control.AnalogDirection;
import com.rennovel.control.DPadAnimatedSprite;
import com.rennovel.control.DPadControl;
import com.rennovel.tankpro.Weapon.Weapon_Type;
import com.rennovel.tankpro.graphicentity.Bullet;
import com.rennovel.tankpro.graphicentity.HealthBar;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.Rocket;
import com.rennovel.tankpro.graphicentity.RocketControlable;
import com.rennovel.tankpro.graphicentity.baseclass.Dynamite;
import com.rennovel.tankpro.graphicentity.baseclass.Mine;
import com.rennovel.tankpro.graphicentity.baseclass.PlaneBoom;
import com.rennovel.tankpro.resources.InGameTextures;
import com.rennovel.tankpro.resources.Resources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weapons, the control HUD and the D-pads on level 1, driven as a player would. */
@RunWith(RobolectricTestRunner.class)
public class WeaponTest {
	/**
	 * Activity of the running level, set by level1 and passed to every GameRunner.tap call.
	 */
	private TankProActivity a;
	private PlayerTank p;

	/**
	 * Must run before select, fire or shot, which read a and p and would hit null fields
	 * otherwise.
	 */
	private void level1() {
		a = GameRunner.startLevel(1);
		GameRunner.play();
		p = GameRunner.player();
	}

	/** Taps the weapon wheel right of its centre until w is in the middle; only stocked weapons come. */
	private void select(Weapon_Type w) {
		// The cap of 12 taps bounds the loop, so an unreachable weapon fails the assertEquals
		// below instead of looping forever.
		for (int i = 0; i < 12 && p.getCurrentSelectWeapon() != w; i++) {
			GameRunner.tap(a, 460, 245);
			// The first tap's result is not checked, just as the wheel test ignores what its first
			// tap leaves selected. From the second tap on, every weapon landed on must have a
			// count above zero.
			assertTrue(i == 0 || Weapon.getNum(p.getCurrentSelectWeapon()) > 0);
		}
		assertEquals(w, p.getCurrentSelectWeapon());
	}

	/** Taps the attack button. */
	private void fire() {
		// Same x as the wheel's centre tap but lower (y 282 against 245).
		GameRunner.tap(a, 400, 282);
	}

	/**
	 * Bullets, rockets, mines and dynamite fired by the player are looked up among this sprite's
	 * children.
	 */
	private static Entity mid() {
		return GameCreatorObject.currentScene.getMiddleSprite();
	}

	/**
	 * Scans backwards, so the most recently attached match wins; isInstance also accepts
	 * subclasses. Returns null when no child matches.
	 */
	private static <T> T last(Entity parent, Class<T> type) {
		for (int i = parent.getChildCount() - 1; i >= 0; i--)
			if (type.isInstance(parent.getChildByIndex(i)))
				return type.cast(parent.getChildByIndex(i));
		return null;
	}

	/** The player's latest bullet. */
	private Bullet shot() {
		// Same backward scan as last, but it keeps only bullets whose getpTank() is the player, so
		// enemy bullets in flight are skipped.
		for (int i = mid().getChildCount() - 1; i >= 0; i--)
			if (mid().getChildByIndex(i) instanceof Bullet && ((Bullet) mid().getChildByIndex(i)).getpTank() == p)
				return (Bullet) mid().getChildByIndex(i);
		return null;
	}

	/**
	 * Matches on exact float equality of position, so callers must pass the layout coordinates
	 * exactly. Returns the first match in child order, or null.
	 */
	private static IEntity hud(float x, float y) {
		MainGameHud h = GameCreatorObject.controlHud;
		for (int i = 0; i < h.getChildCount(); i++)
			if (h.getChildByIndex(i).getX() == x && h.getChildByIndex(i).getY() == y)
				return h.getChildByIndex(i);
		return null;
	}

	private static String text(float x, float y) {
		// Throws ClassCastException if the element there is not a Text, and NullPointerException
		// if nothing sits at that point.
		return ((Text) hud(x, y)).getText().toString();
	}

	private static boolean gone(int col, int row) {
		return GameCreatorObject.getStaticBody(col, row) == null;
	}

	/** A touch at camera point (x, y), in scene coordinates as the engine hands it to a HUD. */
	private static void touch(HUD hud, int action, float x, float y) {
		// Adds the camera's minimum corner to the camera point; with the camera at the origin the
		// point passes through unchanged.
		hud.onSceneTouchEvent(new TouchEvent(x + TankProActivity.mCamera.getXMin(),
				y + TankProActivity.mCamera.getYMin(), action, 0));
	}

	/** What the listener gets during n frames. */
	private static List<AnalogDirection> frames(HUD hud, List<AnalogDirection> got, int n) {
		// got is the same list the widget was given as its listener (got::add), so clearing it
		// first leaves only what these n updates of 0.016 s each produce.
		got.clear();
		for (int i = 0; i < n; i++)
			hud.onUpdate(0.016f);
		return got;
	}

	@Test
	public void wheelSelectsOnlyStockedWeaponsAndAttackFiresTheSelectedBullet() {
		level1();
		Weapon.set(Weapon_Type.TANG_TOC, 0);
		Weapon.set(Weapon_Type.DONG_BANG, 0);
		Weapon.set(Weapon_Type.PLASMA, 2);
		Set<Weapon_Type> seen = EnumSet.noneOf(Weapon_Type.class);
		// Six taps with the first one skipped; TANG_TOC and DONG_BANG have no stock, so the other
		// five may land only on DAN and PLASMA.
		for (int i = 0; i < 6; i++) {
			GameRunner.tap(a, 460, 245);
			if (i > 0)
				seen.add(p.getCurrentSelectWeapon());
		}
		assertEquals(EnumSet.of(Weapon_Type.DAN, Weapon_Type.PLASMA), seen);
		select(Weapon_Type.PLASMA);
		// A tap at the wheel's centre x (400) keeps the selection, while 340, left of centre,
		// steps back to DAN.
		GameRunner.tap(a, 400, 245);
		assertEquals(Weapon_Type.PLASMA, p.getCurrentSelectWeapon());
		GameRunner.tap(a, 340, 245);
		assertEquals(Weapon_Type.DAN, p.getCurrentSelectWeapon());
		select(Weapon_Type.PLASMA);

		fire();
		Bullet b = shot();
		assertEquals(Bullet.Bullet_Type.PLASMA, b.getType());
		// The first shot takes PLASMA from 2 to 1.
		assertEquals(1, Weapon.getNum(Weapon_Type.PLASMA));
		// 450 ms pass before each later fire, and the next shot() must be a different bullet from
		// b.
		GameRunner.run(450);
		fire();
		assertNotSame(b, shot());
		assertEquals(Bullet.Bullet_Type.PLASMA, shot().getType());
		assertEquals(0, Weapon.getNum(Weapon_Type.PLASMA));
		// Spending the last PLASMA switches the selection to DAN by itself, so the third fire
		// shoots DAN without another select.
		assertEquals(Weapon_Type.DAN, p.getCurrentSelectWeapon());
		GameRunner.run(450);
		fire();
		assertEquals(Bullet.Bullet_Type.DAN, shot().getType());
	}

	@Test
	public void rocketFliesAndGuidedRocketFollowsTheStickUntilASecondPress() {
		level1();
		Weapon.set(Weapon_Type.DAU_DAN, 1);
		Weapon.set(Weapon_Type.TEN_LUA_DIEU_KHIEN, 1);
		select(Weapon_Type.DAU_DAN);
		fire();
		Rocket r = last(mid(), Rocket.class);
		assertEquals(0, Weapon.getNum(Weapon_Type.DAU_DAN));
		// runUntil polls for up to 4000 ms. r is captured by the lambda, so it must stay
		// effectively final.
		assertTrue("rocket blows up on the steel", GameRunner.runUntil(() -> !r.hasParent(), 4000));

		select(Weapon_Type.TEN_LUA_DIEU_KHIEN);
		fire();
		// The guided rocket is found through the Rocket lookup and then cast.
		RocketControlable g = (RocketControlable) last(mid(), Rocket.class);
		assertEquals(0, Weapon.getNum(Weapon_Type.TEN_LUA_DIEU_KHIEN));
		float x = g.getX();
		// While the guided rocket flies, RIGHT turns the rocket to 90 degrees and moves it right,
		// and the tank keeps facing UP.
		p.receiveSignal(Direction.RIGHT);
		GameRunner.run(300);
		assertEquals(90, g.getRotation(), 0);
		assertTrue(g.getX() > x);
		assertEquals(Direction.UP, p.getCurrentDirection());
		// The second press ends guidance: the rocket must leave the scene within 2000 ms, after
		// which RIGHT turns the tank again.
		fire();
		assertTrue("detonated", GameRunner.runUntil(() -> !g.hasParent(), 2000));
		p.receiveSignal(Direction.RIGHT);
		assertEquals(Direction.RIGHT, p.getCurrentDirection());
	}

	@Test
	public void minesAndDynamiteAreLaidUnderTheTankAndDynamiteBlowsUp() {
		level1();
		Weapon.set(Weapon_Type.MIN_TMD_5, 2);
		Weapon.set(Weapon_Type.DYNAMIT_70, 1);
		select(Weapon_Type.MIN_TMD_5);
		fire();
		Mine m = last(mid(), Mine.class);
		assertEquals(p.getX(), m.getX(), 0);
		assertEquals(1, Weapon.getNum(Weapon_Type.MIN_TMD_5));
		// A second press on the same spot lays nothing: the latest mine is still m and the count
		// stays 1.
		fire();
		assertEquals(m, last(mid(), Mine.class));
		assertEquals(1, Weapon.getNum(Weapon_Type.MIN_TMD_5));

		select(Weapon_Type.DYNAMIT_70);
		fire();
		Dynamite d = last(mid(), Dynamite.class);
		assertNotNull(d);
		assertEquals(0, Weapon.getNum(Weapon_Type.DYNAMIT_70));
		// The dynamite's explosion must also remove the mine m within 3000 ms.
		assertTrue("dynamite and the mine it set off gone", GameRunner.runUntil(() -> !d.hasParent() && !m.hasParent(), 3000));
		// After both explosions, the THEM_MANG count must equal 3.
		assertEquals(3, Weapon.getNum(Weapon_Type.THEM_MANG));
	}

	@Test
	public void airStrikeAimFollowsTheStickThenThePlaneBombsItAndRepairAimIsGreen() {
		level1();
		Weapon.set(Weapon_Type.TAN_CONG_TREN_KHONG, 1);
		Weapon.set(Weapon_Type.BO_SUA_CHUA, 1);
		select(Weapon_Type.TAN_CONG_TREN_KHONG);
		fire();
		Aim aim = last(GameCreatorObject.currentScene, Aim.class);
		assertEquals(0, Weapon.getNum(Weapon_Type.TAN_CONG_TREN_KHONG));
		// 39 RIGHT and 32 UP signals move the aim to (259, 128), while the tank neither moves nor
		// rotates.
		for (int i = 0; i < 39; i++)
			p.receiveSignal(Direction.RIGHT);
		for (int i = 0; i < 32; i++)
			p.receiveSignal(Direction.UP);
		assertEquals(259, aim.getX(), 0);
		assertEquals(128, aim.getY(), 0);
		assertFalse(p.isMoving() || p.isRotate());
		// Cell (8, 4) still has a static body before the strike; the plane's bomb must clear it
		// within 8000 ms and remove the aim.
		assertFalse(gone(8, 4));
		fire();
		assertNotNull(last(GameCreatorObject.currentScene, PlaneBoom.class));
		assertTrue("bombed", GameRunner.runUntil(() -> gone(8, 4), 8000));
		assertFalse(aim.hasParent());

		select(Weapon_Type.BO_SUA_CHUA);
		fire();
		Aim green = last(GameCreatorObject.currentScene, Aim.class);
		assertNotSame(aim, green);
		assertEquals(0, Weapon.getNum(Weapon_Type.BO_SUA_CHUA));
		p.receiveSignal(Direction.RIGHT);
		// One RIGHT signal puts the BO_SUA_CHUA aim 5 pixels right of the tank's x.
		assertEquals(p.getX() + 5, green.getX(), 0);
		// After 2 damage, firing again restores full hp, and the latest PlaneBoom is still the old
		// one, so no plane is sent.
		p.hitDamage(2);
		PlaneBoom plane = last(GameCreatorObject.currentScene, PlaneBoom.class);
		fire();
		assertEquals(p.getMaxHP(), p.getHp());
		assertEquals(plane, last(GameCreatorObject.currentScene, PlaneBoom.class));
	}

	@Test
	public void phaoBoostFreezeAndAlliedTankTakeEffectAndSpendStockOnce() {
		level1();
		Weapon.set(Weapon_Type.PHAO, 1);
		Weapon.set(Weapon_Type.XE_TANG_DONG_MINH, 1);
		// The tank faces right before PHAO fires; the shot must clear brick cell (5, 9) within
		// 3000 ms.
		p.receiveSignal(Direction.RIGHT);
		select(Weapon_Type.PHAO);
		fire();
		assertEquals(0, Weapon.getNum(Weapon_Type.PHAO));
		assertTrue("brick 3 cells ahead blown", GameRunner.runUntil(() -> gone(5, 9), 3000));

		select(Weapon_Type.TANG_TOC);
		// Each of these is fired twice, and its count is then expected to be 1, with the boost or
		// freeze flag set.
		fire();
		fire();
		assertTrue(p.isBoostingSpeed());
		assertEquals(1, Weapon.getNum(Weapon_Type.TANG_TOC));
		select(Weapon_Type.DONG_BANG);
		fire();
		fire();
		assertTrue(GameCreatorObject.isFreeze());
		assertEquals(1, Weapon.getNum(Weapon_Type.DONG_BANG));

		// The ally count is taken first, so the check is relative to however many allies the level
		// already has.
		int friends = GameCreatorObject.currentScene.getFriendlyTanks().size();
		select(Weapon_Type.XE_TANG_DONG_MINH);
		fire();
		assertEquals(friends + 1, GameCreatorObject.currentScene.getFriendlyTanks().size());
		assertEquals(0, Weapon.getNum(Weapon_Type.XE_TANG_DONG_MINH));
	}

	@Test
	public void hudShowsCountsSelectedWeaponAndHealthFromTheGameState() throws Exception {
		level1();
		Weapon.set(Weapon_Type.XU, 1234);
		Weapon.set(Weapon_Type.SAO, 3);
		Weapon.set(Weapon_Type.THEM_MANG, 2);
		Weapon.set(Weapon_Type.PLASMA, 7);
		// Pixel position (480, 64) is cell (15, 2) at 32 pixels per cell.
		GameCreatorObject.currentScene.addEnemyPoint(15 * 32, 2 * 32, 3);
		select(Weapon_Type.PLASMA);
		fire();
		GameCreatorObject.cellHitted(2, 9, 2);
		GameRunner.run(100);
		// Worked values at fixed HUD points: XU 1234 at (420, -3), SAO 3 at (420, 15), THEM_MANG 2
		// at (440, 33). The "6" at (37, 26) is the PLASMA count of 7 less the one shot.
		assertEquals("1234", text(420, -3));
		assertEquals("3", text(420, 15));
		assertEquals("2", text(440, 33));
		assertEquals("2", text(440, 51));
		assertEquals(1, ((AnimatedSprite) hud(0, 30)).getCurrentTileIndex());
		assertEquals("6", text(37, 26));
		// bars is private in HealthBar and is read by reflection; renaming it makes this throw
		// NoSuchFieldException.
		Field f = HealthBar.class.getDeclaredField("bars");
		f.setAccessible(true);
		int shown = 0;
		for (AnimatedSprite bar : (AnimatedSprite[]) f.get(hud(8, 8)))
			shown += bar.isVisible() ? 1 : 0;
		assertEquals(3, shown);
	}

	@Test
	public void dPadsReportTheHeldDirectionToTheirListener() {
		level1();
		List<AnalogDirection> got = new ArrayList<>();
		DPadAnimatedSprite pad = new DPadAnimatedSprite(20, 300, Resources.getInGameResourcesTiledTextureRegion(InGameTextures.UP_ID),
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.DOWN_ID), Resources.getInGameResourcesTiledTextureRegion(InGameTextures.LEFT_ID),
				Resources.getInGameResourcesTiledTextureRegion(InGameTextures.RIGHT_ID), TankProActivity.mCamera,
				a.getVertexBufferObjectManager(), got::add);
		// A press at camera point (92, 180) reports Up once per frame for as long as it is held: 2
		// frames, 2 reports.
		touch(pad, TouchEvent.ACTION_DOWN, 92, 180);
		assertEquals(List.of(AnalogDirection.Up, AnalogDirection.Up), frames(pad, got, 2));
		touch(pad, TouchEvent.ACTION_UP, 92, 180);
		assertEquals(List.of(), frames(pad, got, 1));
		touch(pad, TouchEvent.ACTION_DOWN, 140, 228);
		assertEquals(List.of(AnalogDirection.Right), frames(pad, got, 1));
		// A move and release far from the pad, then a new press at (300, 100), must report
		// nothing.
		touch(pad, TouchEvent.ACTION_MOVE, 300, 100);
		touch(pad, TouchEvent.ACTION_UP, 300, 100);
		touch(pad, TouchEvent.ACTION_DOWN, 300, 100);
		assertEquals(List.of(), frames(pad, got, 1));

		DPadControl control = new DPadControl(200, 200, Resources.getInGameResourcesTextureRegion(InGameTextures.KNOB7_ID),
				TankProActivity.mCamera, a.getVertexBufferObjectManager(), got::add);
		// The DPadControl at (200, 200) reports Left for a press at (205, 222), once per frame.
		touch(control, TouchEvent.ACTION_DOWN, 205, 222);
		assertEquals(List.of(AnalogDirection.Left, AnalogDirection.Left), frames(control, got, 2));
		// After moving to (221, 235) and then far out to (300, 100), the frame reports Down, and
		// it stops after the release.
		touch(control, TouchEvent.ACTION_MOVE, 221, 235);
		touch(control, TouchEvent.ACTION_MOVE, 300, 100);
		assertEquals(List.of(AnalogDirection.Down), frames(control, got, 1));
		touch(control, TouchEvent.ACTION_UP, 300, 100);
		assertEquals(List.of(), frames(control, got, 1));
	}
}
