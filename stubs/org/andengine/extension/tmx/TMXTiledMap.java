// Stand-in for the AndEngine engine: a loaded Tiled map: its tile size, tilesets, layers and
// object groups, in file order.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXTiledMap {
	private final int mTileWidth, mTileHeight;
	final ArrayList<TMXTileSet> mTileSets = new ArrayList<>();
	final ArrayList<TMXLayer> mLayers = new ArrayList<>();
	final ArrayList<TMXObjectGroup> mObjectGroups = new ArrayList<>();

	TMXTiledMap(int pTileWidth, int pTileHeight) {
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
	}

	public int getTileWidth() {
		return mTileWidth;
	}

	public int getTileHeight() {
		return mTileHeight;
	}

	public ArrayList<TMXTileSet> getTMXTileSets() {
		return mTileSets;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return mLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return mObjectGroups;
	}

	public TMXLayer getLayer(String pName) {
		for (TMXLayer layer : mLayers)
			if (layer.getName().equals(pName))
				return layer;
		return null;
	}

	/** The tileset a global tile id falls in: the last one whose firstgid is not above it. */
	TMXTileSet getTMXTileSetFromGID(int pGID) {
		TMXTileSet found = null;
		for (TMXTileSet tileSet : mTileSets)
			if (tileSet.mFirstGID <= pGID)
				found = tileSet;
		return found;
	}
}
