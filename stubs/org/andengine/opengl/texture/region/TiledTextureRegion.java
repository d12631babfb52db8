// Stand-in for the AndEngine engine: a region cut in columns by rows; width and height are one tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileCount;

	private TiledTextureRegion(ITexture pTexture, float pX, float pY, float pTileWidth, float pTileHeight, int pTileCount) {
		super(pTexture, pX, pY, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	public static TiledTextureRegion create(ITexture pTexture, int pX, int pY, int pWidth, int pHeight, int pColumns, int pRows) {
		return new TiledTextureRegion(pTexture, pX, pY, (float) pWidth / pColumns, (float) pHeight / pRows, pColumns * pRows);
	}

	@Override
	public int getTileCount() {
		return mTileCount;
	}
}
