package com.rennovel.tankpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rennovel.scenemanager.SceneSwitcher;
import com.rennovel.scenemanager.WaitLoading;
import com.rennovel.tankpro.graphicentity.PlayerTank;
import com.rennovel.tankpro.graphicentity.baseclass.Tank;

import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives the game as a player would: starts the activity, lets both clocks run together, touches
 * the screen.
 */
public class GameRunner {
	/**
	 * Milliseconds per step of both clocks. Waits round up to whole steps, so run(30) takes two
	 * steps, 40 ms.
	 */
	private static final long STEP = 20;

	/** Starts TankProActivity with the game's static state as a fresh process has it. */
	public static TankProActivity start() {
		// The static timer outlives the activity. A cancelled Timer takes no new tasks, so a fresh
		// one must replace it.
		TankProActivity.timer.cancel();
		TankProActivity.timer = new Timer();
		TankProActivity.isVn = false;
		TankProActivity.isActive = false;
		GameData.CURRENT_LEVEL = 1;
		// Statics stay between tests in one sandbox. Without these resets, the last test's start
		// points, scene and counts would carry over.
		StartPoint.allStartPoint.clear();
		GameCreatorObject.currentScene = null;
		Weapon.reset();
		return Robolectric.buildActivity(TankProActivity.class).setup().get();
	}

	/** Alternates a short sleep of the wall clock with the same idle of the main Looper. */
	public static void run(long millis) {
		for (long t = 0; t < millis; t += STEP) {
			try {
				// The real sleep lets work on other threads, which follows the wall clock, keep
				// pace with the idled main Looper.
				Thread.sleep(STEP);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
		}
	}

	/** Runs until the condition holds; false when it did not within the time given. */
	public static boolean runUntil(BooleanSupplier condition, long maxMillis) {
		for (long t = 0; t < maxMillis; t += STEP) {
			if (condition.getAsBoolean())
				return true;
			run(STEP);
		}
		// One last check after the final step, so a condition that became true during it still
		// counts.
		return condition.getAsBoolean();
	}

	/**
	 * Starts the game and, as the title screen does once it has faded, switches to the given level,
	 * then waits for it to load behind its menu.
	 */
	public static TankProActivity startLevel(int level) {
		TankProActivity activity = start();
		run(100);
		GameData.CURRENT_LEVEL = level;
		WaitLoading wl = new WaitLoading();
		wl.onLoadResources(activity);
		SceneSwitcher.switchScene(activity, new MainGameScenePattern(), wl.onLoadScene(activity), wl, true);
		// The scene must be both a MainGameScene and the one the game made current, so a level
		// still being built is not taken.
		if (!runUntil(() -> activity.getEngine().getScene() instanceof MainGameScene
				&& activity.getEngine().getScene() == GameCreatorObject.currentScene, 5000))
			throw new AssertionError("level " + level + " did not load");
		return activity;
	}

	/** Leaves the menu as its play button does and lets a few frames pass. */
	public static void play() {
		GameCreatorObject.play();
		run(60);
	}

	/** A pointer action at screen pixel (x, y) sent to the activity's window. */
	public static void touch(TankProActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// MotionEvent.obtain takes from a pool, and recycle hands it back once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap: down, a few frames, up, a few frames. */
	public static void tap(TankProActivity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		run(60);
	}

	/**
	 * Null when no friendly tank is a PlayerTank.
	 */
	public static PlayerTank player() {
		for (Tank tank : GameCreatorObject.currentScene.getFriendlyTanks())
			if (tank instanceof PlayerTank)
				return (PlayerTank) tank;
		return null;
	}
}
