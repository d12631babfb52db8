// Stand-in for the AndEngine engine: a game activity with the simple forms only; resources and
// the scene come from onCreateResources() and onCreateScene(), and there is nothing to populate.
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
	@Override
	protected final void onPopulateScene(Scene pScene) {
	}
}
