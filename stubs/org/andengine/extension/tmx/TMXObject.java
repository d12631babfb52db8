// Stand-in for the AndEngine engine: an object of a Tiled map, with x, y as in the file (a tile
// object's y is its bottom edge).
package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class TMXObject {
	private final String mName;
	private final int mX, mY, mWidth, mHeight;
	final ArrayList<TMXObjectProperty> mProperties = new ArrayList<>();
	int mTileIndex;
	ITiledTextureRegion mTiledTextureRegion;

	TMXObject(String pName, int pX, int pY, int pWidth, int pHeight) {
		mName = pName;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getName() {
		return mName;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public ArrayList<TMXObjectProperty> getTMXObjectProperties() {
		return mProperties;
	}

	/** The value of the named property, or null when absent. */
	public String getProperty(String pName) {
		for (TMXObjectProperty property : mProperties)
			if (property.getName().equals(pName))
				return property.getValue();
		return null;
	}

	/** For a tile object: its gid less its tileset's firstgid. */
	public int getTileIndex() {
		return mTileIndex;
	}

	/** For a tile object: the region of its tile, one tile in size. */
	public ITiledTextureRegion getTiledTextureRegion() {
		return mTiledTextureRegion;
	}
}
