// Stand-in for the AndEngine engine: cuts regions for image assets, sized from the PNG header
// (width and height are the big-endian ints at bytes 16..23). A missing asset fails as
// AssetManager.open does, rethrown unchecked.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath, int pX, int pY) {
		int[] size = readSize(pAssetManager, pAssetPath);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath, int pX, int pY, int pColumns, int pRows) {
		int[] size = readSize(pAssetManager, pAssetPath);
		return TiledTextureRegion.create(pAtlas, pX, pY, size[0], size[1], pColumns, pRows);
	}

	private static int[] readSize(AssetManager pAssetManager, String pAssetPath) {
		try (DataInputStream in = new DataInputStream(pAssetManager.open(sAssetBasePath + pAssetPath))) {
			// Only a PNG gives its true size here; AndEngine decodes any image format.
			in.skipBytes(16);
			return new int[] { in.readInt(), in.readInt() };
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
