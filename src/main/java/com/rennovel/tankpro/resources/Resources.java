/*
 * Loads the in-game texture pack from gfx/InGameTextures.xml, builds a tiled region for each id
 * listed in InGameTexturesData, and serves both plain and tiled regions by id from static state.
 * loadInGameResourses must run before any getter. unloadInGameResources frees only the pack
 * texture, and the tiled-region map keeps its entries.
 */
package com.rennovel.tankpro.resources;

import com.rennovel.tankpro.graphicentity.Vector2;

import java.util.HashMap;
import java.util.Map;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegion;

public class Resources {
	TexturePackLoader texturePackLoader;
	// inGameResources
	private static TexturePack mInGameTexturePack;
	/**
	 * Filled by loadInGameResourses with entries only for ids present in InGameTexturesData, so
	 * any other id returns null here.
	 */
	private static Map<Integer, ITiledTextureRegion> mapTiledTextureRegionInGame = new HashMap<>();

	public static void unloadInGameResources() {
		mInGameTexturePack.unloadTexture();
	}

	public static void loadInGameResourses(
			BaseGameActivity mBaseGameActivity) {
		TexturePackLoader texturePackLoader = new TexturePackLoader(
				mBaseGameActivity.getAssets(), mBaseGameActivity.getTextureManager());

		// Any exception, whether from reading the pack or from an id with no region, is printed
		// and ends the loop, and regions added before it stay in the map.
		try {
			mInGameTexturePack = texturePackLoader.loadFromAsset(
					"gfx/InGameTextures.xml", "gfx/");
			// The pack texture is loaded into the texture manager before any tiled region is cut
			// from it.
			mInGameTexturePack.loadTexture();
			for (Map.Entry<Integer, Vector2> entry : InGameTexturesData
					.getMapForTiled().entrySet()) {
				int textureId = entry.getKey();
				mapTiledTextureRegionInGame
						.put(textureId, createTiledTextureRegion(
								getInGameResourcesTextureRegion(textureId),
								InGameTexturesData.getNumCols(textureId),
								InGameTexturesData.getNumRows(textureId),
								getInGameResourcesTextureRegion(textureId)
										.isRotated()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static TexturePackTextureRegion getInGameResourcesTextureRegion(
			int id) {
		return mInGameTexturePack.getTexturePackTextureRegionLibrary().get(id);
	}

	public static ITiledTextureRegion getInGameResourcesTiledTextureRegion(
			int id) {
		return mapTiledTextureRegionInGame.get(id);
	}

	public static TiledTextureRegion createTiledTextureRegion(
			TexturePackTextureRegion textureRegion, int cols, int rows,
			boolean isRotate) {
		// A region the packer stored rotated is cut with rows and columns swapped, so a 16 by 1
		// sheet becomes 1 column by 16 rows in texture space.
		if (isRotate) {
			return TiledTextureRegion.create(textureRegion.getTexture(),
					(int) textureRegion.getTextureX(),
					(int) textureRegion.getTextureY(),
					textureRegion.getSourceWidth(),
					textureRegion.getSourceHeight(), rows, cols);
		}
		return TiledTextureRegion.create(textureRegion.getTexture(),
				(int) textureRegion.getTextureX(),
				(int) textureRegion.getTextureY(), textureRegion.getSourceWidth(),
				textureRegion.getSourceHeight(), cols, rows);
	}
}
