// Stand-in for the AndEngine engine: an object group of a Tiled map.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
	private final String mName;
	final ArrayList<TMXObject> mObjects = new ArrayList<>();

	TMXObjectGroup(String pName) {
		mName = pName;
	}

	public String getName() {
		return mName;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return mObjects;
	}
}
