// Stand-in for the AndEngine engine: one cell of a tile layer; its private id is the index within
// its tileset, -1 for an empty cell.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.region.ITextureRegion;

public class TMXTile {
	private final int mTileColumn, mTileRow, mTileWidth, mTileHeight;
	TMXTileSet mTileSet;
	int mPrivateTileId;
	ITextureRegion mTextureRegion;

	TMXTile(int pTileColumn, int pTileRow, int pTileWidth, int pTileHeight, TMXTileSet pTileSet, int pPrivateTileId) {
		mTileColumn = pTileColumn;
		mTileRow = pTileRow;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileSet = pTileSet;
		mPrivateTileId = pPrivateTileId;
	}

	public int getPrivateTileId() {
		return mPrivateTileId;
	}

	/** Sets the id within the tile's tileset; an empty cell takes the map's first tileset. */
	public void setPrivateTileId(TMXTiledMap pTMXTiledMap, int pPrivateTileId) {
		if (mTileSet == null)
			mTileSet = pTMXTiledMap.getTMXTileSets().get(0);
		mPrivateTileId = pPrivateTileId;
	}

	public int getTileColumn() {
		return mTileColumn;
	}

	public int getTileRow() {
		return mTileRow;
	}

	public int getTileX() {
		return mTileColumn * mTileWidth;
	}

	public int getTileY() {
		return mTileRow * mTileHeight;
	}

	public int getTileWidth() {
		return mTileWidth;
	}

	public int getTileHeight() {
		return mTileHeight;
	}

	public ITextureRegion getTextureRegion() {
		return mTextureRegion;
	}
}
