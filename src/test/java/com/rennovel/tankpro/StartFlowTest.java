/*
 * Drives launch, the splash and title screens, the end screen, level loading, the back key and
 * saved progress, stepping only the engine's main Looper in 4 ms ticks. until records each change
 * of screen kind in screens, so a test can assert the exact sequence the game went through; a
 * scene counts as "level" if it is a MainGameScene, "wait" if it has no children, "splash" if its
 * first child is an AnimatedSprite, and "title" otherwise. switchTo and showScreen move to a
 * screen through WaitLoading the way the game does, saveLevel writes progress before a start reads
 * it, and red and rule read private fields by reflection. The last test loads all 21 maps in turn
 * and checks each against its own map file and the expected rules.
 */
package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.rennovel.scenemanager.IScenePattern;
import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;
import com.rennovel.tankpro.Weapon.Weapon_Type;
import com.rennovel.tankpro.graphicentity.baseclass.Brick;
import com.rennovel.tankpro.music.EMusic;
import com.rennovel.tankpro.rule.FlagCaptureRule;
import com.rennovel.tankpro.rule.FriendlyTankDie;
import com.rennovel.tankpro.rule.KillNumberRule;
import com.rennovel.tankpro.rule.ManyFlagCaptureRule;
import com.rennovel.tankpro.rule.RadarRuleLose;
import com.rennovel.tankpro.rule.RadarRuleWin;
import com.rennovel.tankpro.rule.RuleCarryFlagHome;
import com.rennovel.tankpro.rule.TimeLimit;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** Launch, title, end screen, level load, back key and saved progress; every level map. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	/**
	 * Grows across every until call within one test; JUnit creates a fresh instance per test, so
	 * each test starts with an empty list.
	 */
	private final List<String> screens = new ArrayList<>();
	private TankProActivity a;

	/** Steps the engine clock in 4 ms (under a frame) until cond holds, noting each new screen; returns the ms taken. */
	private long until(long maxMs, BooleanSupplier cond) {
		// t counts simulated milliseconds in 4 ms ticks, including maxMs itself; a condition that
		// first holds after three ticks returns 12.
		for (long t = 0; t <= maxMs; t += 4) {
			Scene s = a.getEngine().getScene();
			// A null scene yields no kind and is not recorded.
			String k = s == null ? null : s instanceof MainGameScene ? "level" : s.getChildCount() == 0 ? "wait"
					: s.getChildByIndex(0) instanceof AnimatedSprite ? "splash" : "title";
			// Only a kind that differs from the last recorded one is added, so many frames of one
			// screen collapse into one entry.
			if (k != null && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(k)))
				screens.add(k);
			if (cond.getAsBoolean())
				return t;
			// Only the Looper clock moves here, with no wall-clock sleep, so timings measured by
			// until are exact multiples of 4 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
		}
		// The screens seen so far are put in the message to show where the flow stopped.
		throw new AssertionError("timed out; screens " + screens);
	}

	/**
	 * Both checks are needed: the level must be on screen and be the scene the game treats as
	 * current.
	 */
	private boolean levelShown() {
		return a.getEngine().getScene() instanceof MainGameScene && a.getEngine().getScene() == GameCreatorObject.currentScene;
	}

	/** Switches to the pattern behind the loading scene, as the game does. */
	private void switchTo(IScenePattern next) {
		// The loading scene comes from a WaitLoading whose resources are loaded first, then
		// switchScene shows it while the next pattern loads.
		WaitLoading wl = new WaitLoading();
		wl.onLoadResources(a);
		SceneSwitcher.switchScene(a, next, wl.onLoadScene(a), wl, true);
	}

	/** Shows a title-like pattern; returns its fading overlay once the screen is up. */
	private IEntity showScreen(IScenePattern pattern) {
		// A first scene has to exist before switching, otherwise the switch would race the launch.
		until(2000, () -> a.getEngine().getScene() != null);
		switchTo(pattern);
		// Relies on the first until having recorded at least one screen, so screens is never empty
		// here.
		until(1000, () -> "title".equals(screens.get(screens.size() - 1)));
		// Child index 3 of the title-like scene is taken as the fading overlay.
		return a.getEngine().getScene().getChildByIndex(3);
	}

	private static float red(IEntity e) {
		// The overlay's red is 1 while fading in and 0 on the fade that leads to a level, which is
		// how the tests tell the two fades apart.
		return ReflectionHelpers.getField(e, "mRed");
	}

	private static void saveLevel(int level) {
		// commit writes synchronously, so the value is in place before the next start loads
		// progress.
		RuntimeEnvironment.getApplication().getSharedPreferences(TankProActivity.PREFS_NAME, 0).edit().putInt("LEVEL", level).commit();
	}

	private static Object rule(String name) {
		// Reads a private field of the current scene by name; the tests use "rule" and "ruleLose".
		return ReflectionHelpers.getField(GameCreatorObject.currentScene, name);
	}

	@Test
	public void launchShowsSplashThenTitleThenSavedLevel() {
		saveLevel(3);
		a = GameRunner.start();
		assertEquals(3, GameData.CURRENT_LEVEL);
		assertEquals(480, TankProActivity.mCamera.getWidth(), 0);
		assertEquals(320, TankProActivity.mCamera.getHeight(), 0);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, a.getResources().getConfiguration().orientation);
		// The ad view must be shown and be the last child of its parent, so it is drawn above the
		// game.
		assertTrue(a.adView.isShown());
		ViewGroup frame = (ViewGroup) a.adView.getParent();
		assertSame(a.adView, frame.getChildAt(frame.getChildCount() - 1));

		TreeSet<Integer> frames = new TreeSet<>();
		// One-element arrays let the lambda passed to until record values across ticks.
		int[] framesAtFade = { -1 };
		AnimatedSprite[] splash = new AnimatedSprite[1];
		until(2000, () -> a.getEngine().getScene() != null);
		splash[0] = (AnimatedSprite) a.getEngine().getScene().getChildByIndex(0);
		until(8000, () -> {
			frames.add(splash[0].getCurrentTileIndex());
			// Records how many distinct splash frames had been shown when the fade began: 13 with
			// the highest being 12 means every frame from 0 to 12 played before it.
			if (splash[0].getAlpha() < 1 && framesAtFade[0] < 0)
				framesAtFade[0] = frames.size();
			return splash[0].getAlpha() == 0;
		});
		assertEquals(13, framesAtFade[0]);
		assertEquals(12, (int) frames.last());
		until(12000, this::levelShown);
		// From launch: splash, loading, title, loading, then the saved level 3 behind its menu.
		assertEquals(List.of("splash", "wait", "title", "wait", "level"), screens);
		assertEquals(32, GameRunner.player().getX(), 0); // map3 start cell (1,1)
		assertEquals(32, GameRunner.player().getY(), 0);
		assertTrue(TankProActivity.mCamera.getHUD() instanceof MenuHud);
	}

	@Test
	public void titleFadesInThenStartsSavedLevelOnTapOrAfterThreeSeconds() {
		saveLevel(5);
		a = GameRunner.start();
		IEntity veil = showScreen(new StartScene());
		assertEquals(1, red(veil), 0);
		assertTrue(veil.getAlpha() > 0.9f);
		long t = until(1000, () -> veil.getAlpha() < 0.5f);
		// A tap while the title is still fading in is ignored; GameRunner.tap itself advances the
		// Looper 120 ms, which is why 120 is added to t next.
		GameRunner.tap(a, 240, 160); // during the fade-in: ignored
		t += 120 + until(1000, () -> veil.getAlpha() == 0);
		// Time to fade in plus the idle wait until the overlay darkens again should total 3000 ms,
		// give or take 100.
		assertEquals(3000, t + until(2000, () -> veil.getAlpha() > 0), 100);
		assertEquals(0, red(veil), 0);
		until(5000, this::levelShown);
		assertTrue(rule("rule") instanceof RadarRuleWin); // map5

		// A second fresh start checks that a tap after the fade-in leaves the title early.
		a = GameRunner.start();
		IEntity veil2 = showScreen(new StartScene());
		until(3000, () -> veil2.getAlpha() == 0);
		GameRunner.tap(a, 240, 160);
		// The overlay darkens within 300 ms of the tap, far earlier than the 3 s the title would
		// otherwise wait.
		until(300, () -> veil2.getAlpha() > 0); // well before the 3 s mark
		assertEquals(0, red(veil2), 0);
		until(5000, this::levelShown);
		assertEquals(5, GameData.CURRENT_LEVEL);
		assertTrue(rule("rule") instanceof RadarRuleWin);
	}

	@Test
	public void endScreenFadesInAndATapLoadsALevel() {
		a = GameRunner.start();
		IEntity veil = showScreen(new EndGameScenePattern());
		assertEquals(1, red(veil), 0);
		until(1000, () -> veil.getAlpha() < 0.5f);
		GameRunner.tap(a, 240, 160); // during the fade-in: ignored
		until(3000, () -> veil.getAlpha() == 0);
		// The end screen has no timer: 1.5 s later the overlay is still clear and still attached
		// to the shown scene.
		GameRunner.run(1500); // no timer here: it waits for a tap
		assertEquals(0, veil.getAlpha(), 0);
		assertSame(veil.getParent(), a.getEngine().getScene());
		GameRunner.tap(a, 240, 160);
		assertTrue(veil.getAlpha() > 0);
		until(5000, this::levelShown);
		assertTrue(TankProActivity.mCamera.getHUD() instanceof MenuHud);
	}

	@Test
	public void levelLoadsItsMapBehindThePausedMenu() {
		a = GameRunner.startLevel(1);
		MainGameScene scene = GameCreatorObject.currentScene;
		assertTrue(scene.getGroundLayer() != null);
		// Cells on level 1 expected to hold a Brick; (3,9) has no static body at all.
		for (int[] c : new int[][] { { 5, 9 }, { 2, 6 }, { 8, 4 }, { 10, 9 }, { 12, 2 }, { 13, 2 } })
			assertTrue(GameCreatorObject.getStaticBody(c[0], c[1]).getGraphicEntity() instanceof Brick);
		assertNull(GameCreatorObject.getStaticBody(3, 9));
		assertTrue(rule("rule") instanceof KillNumberRule);
		assertEquals(1, StartPoint.allStartPoint.size());
		int items = 0;
		for (int i = 0; i < scene.getChildCount(); i++)
			if (scene.getChildByIndex(i) instanceof ItemOnMap)
				items++;
		assertEquals(7, items);
		assertEquals(List.of(GameRunner.player()), scene.getFriendlyTanks());
		assertTrue(scene.getEnemyTanks().isEmpty());
		assertEquals(64, GameRunner.player().getX(), 0);
		assertEquals(288, GameRunner.player().getY(), 0);
		assertTrue(GameCreatorObject.controlHud != null && GameCreatorObject.analog != null);

		MenuHud menu = GameCreatorObject.menuHud;
		assertSame(menu, TankProActivity.mCamera.getHUD());
		assertTrue(EMusic.MENU.music.isPlaying());
		// Counts changed while the menu is up must show in its texts after a second, while an UP
		// signal to the player does nothing because the level is paused.
		Weapon.setNumXu(4321);
		Weapon.setNumSao(17);
		GameRunner.player().receiveSignal(Direction.UP);
		GameRunner.run(1000);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildByIndex(i) instanceof Text)
				texts.add(((Text) menu.getChildByIndex(i)).getText().toString());
		assertTrue(texts.toString(), texts.contains("4321") && texts.contains("17"));
		assertEquals(288, GameRunner.player().getY(), 0); // paused: the tank does not move
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		a = GameRunner.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Dispatching both down and up of the back key opens the quit dialog without finishing the
		// activity.
		a.dispatchKeyEvent(back);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing() && !a.isFinishing());
		assertEquals(a.getString(R.string.quit_game), shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and the game carries on.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || a.isFinishing());
		// A second back press, sent straight to onKeyDown, whose positive answer finishes the
		// activity and kills the process.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void progressIsSavedAndLoadedOnNextStart() {
		a = GameRunner.start();
		GameData.CURRENT_LEVEL = 7;
		TankProActivity.isActive = true;
		Weapon.setNumXu(1234);
		Weapon.set(Weapon_Type.DAN, 77);
		Weapon.set(Weapon_Type.NGHIEN_CUU_MIN, 2);
		// A copy of the counts taken before save, compared after the next start has loaded them.
		Map<Weapon_Type, Integer> counts = new EnumMap<>(Weapon.getListWeapon());
		a.save();
		a = GameRunner.start();
		assertEquals(7, GameData.CURRENT_LEVEL);
		assertTrue(TankProActivity.isActive);
		assertEquals(counts, Weapon.getListWeapon());
		// A saved level of 30 loads as 21, the highest map number checked below.
		saveLevel(30);
		a.load();
		assertEquals(21, GameData.CURRENT_LEVEL);
	}

	@Test
	public void everyMapLoadsWithPlayerAtStartAndItsRules() throws Exception {
		// One character per level, level n at index n-1; '.' in lose has no entry in loses, so it
		// expects no lose rule. Level 6, for example, expects F (FlagCaptureRule) to win and T
		// (TimeLimit) to lose.
		String win = "KFKMRFKFFKKKFKCKFKMRK", lose = ".....TR.........FT.R.";
		Map<Character, Class<?>> wins = Map.of('K', KillNumberRule.class, 'F', FlagCaptureRule.class,
				'M', ManyFlagCaptureRule.class, 'R', RadarRuleWin.class, 'C', RuleCarryFlagHome.class);
		Map<Character, Class<?>> loses = Map.of('T', TimeLimit.class, 'R', RadarRuleLose.class, 'F', FriendlyTankDie.class);
		// Takes the x and y of the player's start object from the map file's text, compared below
		// with the player's position in pixels.
		Pattern start = Pattern.compile("name=\"diem-xuat-phat-ta\" x=\"(\\d+)\" y=\"(\\d+)\"");
		a = GameRunner.startLevel(1);
		for (int level = 1; level <= 21; level++) {
			if (level > 1) {
				GameData.CURRENT_LEVEL = level;
				// A fresh HUD before each switch, so the final assertSame proves the new level put
				// menuHud back.
				TankProActivity.mCamera.setHUD(new HUD());
				switchTo(new MainGameScenePattern());
				until(5000, this::levelShown);
			}
			String map;
			try (InputStream in = a.getAssets().open("map" + level + ".tmx")) {
				// The \A delimiter makes the whole stream a single token.
				map = new Scanner(in).useDelimiter("\\A").next();
			}
			Matcher m = start.matcher(map);
			assertTrue(m.find());
			String at = "level " + level;
			assertEquals(at, Float.parseFloat(m.group(1)), GameRunner.player().getX(), 0);
			assertEquals(at, Float.parseFloat(m.group(2)), GameRunner.player().getY(), 0);
			assertEquals(at, wins.get(win.charAt(level - 1)), rule("rule").getClass());
			Object ruleLose = rule("ruleLose");
			assertEquals(at, loses.get(lose.charAt(level - 1)), ruleLose == null ? null : ruleLose.getClass());
			assertSame(at, GameCreatorObject.menuHud, TankProActivity.mCamera.getHUD());
		}
	}
}
