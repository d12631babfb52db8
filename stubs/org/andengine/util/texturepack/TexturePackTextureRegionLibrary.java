// Stand-in for the AndEngine engine: the regions of a texture pack by id.
package org.andengine.util.texturepack;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {
	private final HashMap<Integer, TexturePackTextureRegion> mRegions = new HashMap<>();

	void put(int pID, TexturePackTextureRegion pRegion) {
		mRegions.put(pID, pRegion);
	}

	public TexturePackTextureRegion get(int pID) {
		return mRegions.get(pID);
	}
}
