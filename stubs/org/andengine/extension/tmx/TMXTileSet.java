// Stand-in for the AndEngine engine: a tileset, its texture and the regions of its tiles.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TMXTileSet {
	final int mFirstGID;
	private final int mTileWidth, mTileHeight, mColumns;
	private final ITexture mTexture;

	TMXTileSet(int pFirstGID, int pTileWidth, int pTileHeight, int pColumns, ITexture pTexture) {
		mFirstGID = pFirstGID;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mColumns = pColumns;
		mTexture = pTexture;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	/** The region of the tile with this index in the tileset, one tile in size. */
	TiledTextureRegion getTextureRegion(int pIndex) {
		return TiledTextureRegion.create(mTexture, pIndex % mColumns * mTileWidth, pIndex / mColumns * mTileHeight, mTileWidth, mTileHeight, 1, 1);
	}
}
