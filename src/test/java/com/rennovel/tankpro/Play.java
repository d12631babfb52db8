/*
 * Runs the game unattended for play.seconds seconds (30 by default) and prints one line per second
 * of what is on screen, without touching anything. Each second is fifty GameRunner.run(20) steps;
 * after each step any toast or dialog shown since the last check is added to that second's line.
 * describe names the displayed scene and the camera HUD, lists the children of a non-level scene,
 * and, when the displayed scene is the current level, adds the level, coins, stars, the player's
 * cell and the number of enemies.
 */
package com.rennovel.tankpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.rennovel.tankpro.graphicentity.PlayerTank;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game and prints once a second what is on screen (mvn -q test -Dtest=Play
 * -Dplay.seconds=30). It only watches; the player is not driven.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() {
		int seconds = Integer.getInteger("play.seconds", 30);
		TankProActivity activity = GameRunner.start();
		// Counts of toasts and dialogs already reported, so each one is printed once.
		int toasts = 0, dialogs = 0;
		for (int second = 1; second <= seconds; second++) {
			StringBuilder seen = new StringBuilder();
			// Fifty steps of 20 ms make up the second each printed line stands for.
			for (int step = 0; step < 50; step++) {
				GameRunner.run(20);
				// Only the latest toast's text is appended, so when two toasts appear within one
				// 20 ms step the earlier one is not printed.
				if (ShadowToast.shownToastCount() > toasts) {
					toasts = ShadowToast.shownToastCount();
					seen.append("\n    toast: ").append(ShadowToast.getTextOfLatestToast());
				}
				List<Dialog> shown = ShadowDialog.getShownDialogs();
				// Continues from the first dialog not yet reported and walks every newer one in
				// the order shown.
				for (; dialogs < shown.size(); dialogs++) {
					Dialog dialog = shown.get(dialogs);
					seen.append("\n    dialog: ").append(dialog instanceof AlertDialog
							? shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage()
							: dialog.getClass().getSimpleName());
				}
			}
			System.out.println(second + "s " + describe(activity) + seen);
		}
	}

	private static String describe(TankProActivity activity) {
		Object scene = activity.getEngine().getScene();
		Object hud = TankProActivity.mCamera.getHUD();
		String line = "scene " + name(scene) + ", hud " + name(hud);
		// A scene that is not a level is described by its children's class names, which tells a
		// splash, loading or title screen apart.
		if (scene != null && !(scene instanceof MainGameScene)) {
			line += " [";
			for (int i = 0; i < ((Scene) scene).getChildCount(); i++)
				line += (i > 0 ? ", " : "") + name(((Scene) scene).getChildByIndex(i));
			line += "]";
		}
		if (scene != null && scene == GameCreatorObject.currentScene) {
			PlayerTank player = GameRunner.player();
			line += ", level " + GameData.CURRENT_LEVEL + ", XU " + Weapon.getNumXu() + ", SAO "
					+ Weapon.getNumSao() + ", player cell (" + GameCreatorObject.getCellXByPos(player.getX())
					+ "," + GameCreatorObject.getCellYByPos(player.getY()) + "), enemies "
					+ GameCreatorObject.currentScene.getEnemyTanks().size();
		}
		return line;
	}

	private static String name(Object object) {
		if (object == null)
			return "none";
		// getSimpleName of an anonymous class is empty, so such objects are named after their
		// superclass.
		Class<?> type = object.getClass().isAnonymousClass() ? object.getClass().getSuperclass() : object.getClass();
		return type.getSimpleName();
	}
}
