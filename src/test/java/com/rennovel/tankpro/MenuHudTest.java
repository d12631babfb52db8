/*
 * Checks the menu HUD that sits over a paused level by tapping fixed screen points, each tap going
 * through GameRunner, which dispatches real MotionEvents to the window and advances the wall clock
 * and the main Looper together. The helpers find a menu page as a named TMXLayer child of
 * GameCreatorObject.menuHud, join a page's Text children into one string, read the latest toast,
 * read saved counts back from shared preferences, click dialog buttons and count enemies attached
 * to the scene. Every test begins with GameRunner.startLevel, which resets the game's static state
 * first, so no test leans on what an earlier one left behind.
 */
package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.rennovel.tankpro.Weapon.Weapon_Type;
import com.rennovel.tankpro.music.EMusic;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.extension.tmx.TMXLayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu over a paused level, driven by taps on the objects of base.tmx/baseen.tmx. */
@RunWith(RobolectricTestRunner.class)
public class MenuHudTest {
	// Centres of the menu map's objects, in screen pixels.
	private static final float[] PLAY = { 144, 144 }, NEW_GAME = { 336, 144 }, SHOP = { 144, 208 },
			GUIDE = { 336, 208 }, PLASMA = { 96, 48 }, PHAO = { 416, 48 }, SHELL_RESEARCH = { 32, 144 },
			BUY = { 112, 304 }, SHOP_BACK = { 368, 304 }, GUIDE_PAGE = { 240, 160 }, GUIDE_BACK = { 240, 304 };

	/**
	 * Set by each test before any tap, toast or saved-count helper runs, since all of them read
	 * it.
	 */
	private TankProActivity activity;

	private void tap(float[] at) {
		GameRunner.tap(activity, at[0], at[1]);
	}

	/**
	 * Searches the menu HUD's children in order and returns the first TMXLayer with this name; a
	 * missing page fails the test with its name rather than returning null.
	 */
	private static TMXLayer page(String name) {
		for (int i = 0; i < GameCreatorObject.menuHud.getChildCount(); i++) {
			IEntity child = GameCreatorObject.menuHud.getChildByIndex(i);
			if (child instanceof TMXLayer && ((TMXLayer) child).getName().equals(name))
				return (TMXLayer) child;
		}
		throw new AssertionError("no page " + name);
	}

	/**
	 * Joins the texts with no separator, in child order, and yields an empty string when the page
	 * has no Text, so callers match with contains, startsWith or endsWith.
	 */
	private static String texts(String name) {
		String texts = "";
		for (int i = 0; i < page(name).getChildCount(); i++)
			if (page(name).getChildByIndex(i) instanceof Text)
				texts += ((Text) page(name).getChildByIndex(i)).getText();
		return texts;
	}

	/**
	 * Only the most recent toast is compared; an earlier toast with the expected text would not
	 * count.
	 */
	private void assertToast(int id) {
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The key is "ITEM" plus the type's ordinal, so a type with ordinal 3 reads ITEM3; -1 comes
	 * back when nothing was saved, which no expected count equals.
	 */
	private int saved(Weapon_Type type) {
		return activity.getSharedPreferences(TankProActivity.PREFS_NAME, 0).getInt("ITEM" + type.ordinal(), -1);
	}

	/**
	 * The 60 ms after the click gives whatever the button starts, such as the next dialog or a
	 * scene switch, frames to run before the test looks.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		GameRunner.run(60);
	}

	/**
	 * Counts only enemies whose sprite is attached directly to the scene, so tanks created but not
	 * yet placed do not count as released.
	 */
	private static long released(MainGameScene scene) {
		return scene.getEnemyTanks().stream().filter(t -> t.getCurrentSprite().getParent() == scene).count();
	}

	@Test
	public void playLeavesTheMenuAndStartsTheLevel() {
		activity = GameRunner.startLevel(1);
		MainGameScene scene = GameCreatorObject.currentScene;
		// A one-element array, because the anonymous handler may only capture an effectively final
		// variable.
		int[] updates = { 0 };
		scene.registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float pSecondsElapsed) {
				updates[0]++;
			}

			public void reset() {
			}
		});
		// A second and a half behind the menu must pass with no scene update and no enemy
		// released, which is what paused means here.
		GameRunner.run(1500);
		assertEquals(0, updates[0]);
		assertEquals(0, released(scene));
		assertTrue(EMusic.MENU.music.isPlaying());
		tap(PLAY);
		// After PLAY the camera shows the control HUD and the level's track replaces the menu
		// music.
		assertSame(GameCreatorObject.controlHud, TankProActivity.mCamera.getHUD());
		assertTrue(EMusic.TWO.music.isPlaying()); // level 1's track
		assertFalse(EMusic.MENU.music.isPlaying());
		assertTrue(updates[0] > 0);
		// Once the level runs, at least one enemy has to appear within 8 s of game time.
		assertTrue(GameRunner.runUntil(() -> released(scene) > 0, 8000));
	}

	/**
	 * Checks the reset in memory and in the saved preferences, then waits for a scene other than
	 * the old one to be both current and on screen, again behind the menu.
	 */
	private void assertNewGame(MainGameScene old) {
		assertEquals(1, GameData.CURRENT_LEVEL);
		assertEquals(4000, Weapon.getNumXu());
		assertEquals(1, activity.getSharedPreferences(TankProActivity.PREFS_NAME, 0).getInt("LEVEL", -1));
		assertEquals(4000, saved(Weapon_Type.XU));
		assertTrue(GameRunner.runUntil(() -> GameCreatorObject.currentScene != old
				&& activity.getEngine().getScene() == GameCreatorObject.currentScene, 8000));
		assertTrue(TankProActivity.mCamera.getHUD() instanceof MenuHud);
	}

	@Test
	public void newGameAfterConfirmingStartsLevelOneWithFreshCounts() {
		activity = GameRunner.startLevel(2);
		// Fifty differs from the fresh count, so the later 4000 proves the new game reset it.
		Weapon.setNumXu(50);
		MainGameScene old = GameCreatorObject.currentScene;
		tap(NEW_GAME);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alert_new_game), shadowOf(confirm).getMessage().toString());
		// The confirmation's positive button starts the new game on a SIM outside Vietnam, with no
		// further dialog.
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		assertNewGame(old);
		assertEquals(99, Weapon.getNum(Weapon_Type.DAN));
	}

	@Test
	public void newGameOnVietnameseSimWithoutActivationAsksToActivateAndDecliningStartsIt() {
		// Set before startLevel, so the activity's start already sees the Vietnamese network.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("vn");
		activity = GameRunner.startLevel(2);
		assertTrue(TankProActivity.isVn);
		MainGameScene old = GameCreatorObject.currentScene;
		tap(NEW_GAME);
		// The first dialog is the new-game confirmation; confirming it opens the activation dialog
		// instead of resetting, which is why the level is still 2 afterwards.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog activate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kích Hoạt", shadowOf(activate).getTitle().toString());
		assertEquals(2, GameData.CURRENT_LEVEL);
		// Declining activation still starts the new game, but the count checked below is 98 rather
		// than the 99 of the previous test.
		click(activate, AlertDialog.BUTTON_NEGATIVE);
		assertNewGame(old);
		assertEquals(98, Weapon.getNum(Weapon_Type.DAN));
	}

	@Test
	public void shopSellsFromTheMenuAndFromTheBase() {
		activity = GameRunner.startLevel(1);
		tap(SHOP);
		assertTrue(page("shop").isVisible());
		// PLASMA cannot be bought yet: the shop answers with the research notice and the count
		// stays 0.
		tap(PLASMA);
		tap(BUY);
		assertToast(R.string.notice_nghien_cuu_dan_1);
		assertEquals(0, Weapon.getNum(Weapon_Type.PLASMA));
		// Setting research to 4 lets one purchase reach 5; that purchase takes the coins from 4000
		// to 3000 and leaves the stars at 0, and both counts are saved at once.
		Weapon.set(Weapon_Type.NGHIEN_CUU_DAN, 4);
		tap(SHELL_RESEARCH);
		tap(BUY);
		assertToast(R.string.buy_success);
		assertEquals(5, Weapon.getNum(Weapon_Type.NGHIEN_CUU_DAN));
		assertEquals(3000, Weapon.getNumXu());
		assertEquals(0, Weapon.getNumSao());
		assertEquals(5, saved(Weapon_Type.NGHIEN_CUU_DAN));
		assertEquals(3000, saved(Weapon_Type.XU));
		// A third BUY at 5 is refused with the maximum-research toast and costs nothing.
		tap(BUY);
		assertToast(R.string.max_research_bullet);
		assertEquals(3000, Weapon.getNumXu());
		tap(SHOP_BACK);
		assertTrue(page("main").isVisible());
		assertTrue(EMusic.MENU.music.isPlaying());

		// Playing the level makes the in-level base (mChangeWeapon) visible; the extra 1.2 s lets
		// it settle before it is tapped.
		tap(PLAY);
		MenuShop base = GameCreatorObject.mChangeWeapon;
		assertTrue(GameRunner.runUntil(base::isVisible, 3000));
		GameRunner.run(1200);
		// The coins are set just before the tap, so the saved 200 checked below shows that opening
		// the shop from the base saves progress.
		Weapon.setNumXu(200);
		// Taps the centre of the base's bounds; this opens the menu HUD on its shop page and
		// pauses the scene.
		GameRunner.tap(activity, base.getX() + base.getWidth() / 2, base.getY() + base.getHeight() / 2);
		assertSame(GameCreatorObject.menuHud, TankProActivity.mCamera.getHUD());
		assertTrue(page("shop").isVisible());
		assertTrue(GameCreatorObject.currentScene.isPause);
		assertEquals(200, saved(Weapon_Type.XU));
		tap(PHAO);
		// With 200 coins the PHAO page already shows the not-enough text, and BUY is refused
		// without changing anything.
		assertTrue(texts("shop").contains(activity.getString(R.string.not_enough_xu)));
		tap(BUY);
		assertToast(R.string.not_enough_xu_buy);
		assertEquals(0, Weapon.getNum(Weapon_Type.PHAO));
		assertEquals(200, Weapon.getNumXu());
		// Leaving a shop opened from the base returns to the control HUD and resumes the scene,
		// unlike leaving it from the menu.
		tap(SHOP_BACK);
		assertSame(GameCreatorObject.controlHud, TankProActivity.mCamera.getHUD());
		assertFalse(GameCreatorObject.currentScene.isPause);
	}

	@Test
	public void guideShowsTheInstructionsWithTheirMusic() {
		activity = GameRunner.startLevel(1);
		String[] pages = activity.getResources().getStringArray(R.array.huong_dan);
		tap(GUIDE);
		assertTrue(page("guide").isVisible());
		assertFalse(page("main").isVisible());
		assertTrue(EMusic.HUONGDAN.music.isPlaying());
		assertFalse(EMusic.MENU.music.isPlaying());
		// The page after the last is the first again.
		for (int i = 0; i <= pages.length; i++) {
			// Line breaks in the page text become spaces before it is matched against the plain
			// resource strings.
			String text = texts("guide").replace('\n', ' ');
			int shown = i % pages.length;
			assertTrue(text, text.startsWith(pages[shown]) && text.endsWith((shown + 1) + "/" + pages.length));
			tap(GUIDE_PAGE);
		}
		tap(GUIDE_BACK);
		assertTrue(page("main").isVisible());
		assertTrue(EMusic.MENU.music.isPlaying());
		assertFalse(EMusic.HUONGDAN.music.isPlaying());
		// Stopping and restarting the menu track through musicManager checks that it can be played
		// again after the guide switched music.
		TankProActivity.musicManager.stopCurrentMusic();
		assertFalse(EMusic.MENU.music.isPlaying());
		TankProActivity.musicManager.play(EMusic.MENU);
		assertTrue(EMusic.MENU.music.isPlaying());
	}
}
