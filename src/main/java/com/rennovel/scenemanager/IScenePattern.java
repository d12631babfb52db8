package com.rennovel.scenemanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * One screen of the game: it loads its resources, builds its scene and unloads them again.
 */
public interface IScenePattern {
	/**
	 * SceneSwitcher calls onLoadResources and then onLoadScene, both on the update thread.
	 */
	public void onLoadResources(BaseGameActivity mBaseGameActivity);

	public Scene onLoadScene(BaseGameActivity mBaseGameActivity);

	public void onUnloadResoures(BaseGameActivity mBaseGameActivity);

	public void returnToMenu();
}
