// Stand-in for the AndEngine engine: a tile layer of a Tiled map, an entity at 0,0; nothing is drawn.
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;

public class TMXLayer extends Entity {
	private final TMXTiledMap mTMXTiledMap;
	private final String mName;
	/** Indexed [row][column]. */
	final TMXTile[][] mTiles;

	TMXLayer(TMXTiledMap pTMXTiledMap, String pName, int pTileColumns, int pTileRows) {
		super(0, 0);
		mTMXTiledMap = pTMXTiledMap;
		mName = pName;
		mTiles = new TMXTile[pTileRows][pTileColumns];
	}

	public String getName() {
		return mName;
	}

	public int getTileColumns() {
		return mTiles[0].length;
	}

	public int getTileRows() {
		return mTiles.length;
	}

	public float getWidth() {
		return getTileColumns() * mTMXTiledMap.getTileWidth();
	}

	public float getHeight() {
		return getTileRows() * mTMXTiledMap.getTileHeight();
	}

	public TMXTiledMap getmTMXTiledMap() {
		return mTMXTiledMap;
	}

	public TMXTile getTMXTile(int pTileColumn, int pTileRow) {
		return mTiles[pTileRow][pTileColumn];
	}

	/** The tile under a pixel position of the layer, or null outside it. */
	public TMXTile getTMXTileAt(float pX, float pY) {
		int column = (int) Math.floor(pX / mTMXTiledMap.getTileWidth()), row = (int) Math.floor(pY / mTMXTiledMap.getTileHeight());
		return column < 0 || row < 0 || column >= getTileColumns() || row >= getTileRows() ? null : mTiles[row][column];
	}

	/** Sets the tile's region from its tile id again. */
	public void updateTileTexture(int pTileColumn, int pTileRow) {
		TMXTile tile = mTiles[pTileRow][pTileColumn];
		tile.mTextureRegion = tile.mPrivateTileId < 0 ? null : tile.mTileSet.getTextureRegion(tile.mPrivateTileId);
	}
}
