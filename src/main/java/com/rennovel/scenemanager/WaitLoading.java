package com.rennovel.scenemanager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Loading screen shown while the next pattern loads: a plain black scene with nothing to load.
 */
public class WaitLoading implements IScenePattern {

	/**
	 * Nothing to load or unload, so SceneSwitcher's unload call on it does nothing.
	 */
	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		Scene scene = new Scene();
		// Black, so the switch shows a blank screen.
		scene.setBackground(new Background(0f, 0f, 0f));
		return scene;
	}

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
	}

	@Override
	public void returnToMenu() {
	}
}
