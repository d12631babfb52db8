package com.rennovel.scenemanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Swaps patterns behind a loading scene: the wait scene shows at once, and on the next update the
 * next pattern loads and its scene replaces the wait scene.
 */
public class SceneSwitcher {
	private static IScenePattern currentPattern;

	/**
	 * With unloadCurrent the pattern that was showing gives its resources back before the next one
	 * loads.
	 */
	public static void switchScene(final BaseGameActivity activity, final IScenePattern next,
			Scene waitScene, final IScenePattern waitPattern, final boolean unloadCurrent) {
		final IScenePattern previous = currentPattern;
		// Recorded before the wait, so a second switch during loading unloads this pattern and not
		// the older one.
		currentPattern = next;
		// Shown at once; the load below runs on a later update.
		activity.getEngine().setScene(waitScene);
		activity.getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (unloadCurrent && previous != null)
					previous.onUnloadResoures(activity);
				next.onLoadResources(activity);
				activity.getEngine().setScene(next.onLoadScene(activity));
				// The wait scene is replaced before its pattern unloads, so it is never shown
				// without its resources.
				waitPattern.onUnloadResoures(activity);
			}
		});
	}
}
