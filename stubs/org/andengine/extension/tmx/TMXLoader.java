// Stand-in for the AndEngine engine: reads orthogonal Tiled maps from the assets: <tileset firstgid
// tilewidth tileheight> with <image source width height> (source relative to the map's folder;
// the image asset is opened, so a missing one fails the load), <layer name width height> with
// <data encoding="csv">, and <objectgroup name> with <object name x y width height [gid]> and
// their <properties><property name value/></properties>. Any failure is a TMXLoadException.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.xmlpull.v1.XmlPullParser;

public class TMXLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	/**
	 * The vertex buffer manager is ignored and never stored, whereas AndEngine builds its TMX
	 * layers with it.
	 */
	public TMXLoader(AssetManager pAssetManager, TextureManager pTextureManager, TextureOptions pTextureOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		mAssetManager = pAssetManager;
		mTextureManager = pTextureManager;
		mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(String pAssetPath) throws TMXLoadException {
		String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
		try (InputStream in = mAssetManager.open(pAssetPath)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			TMXTiledMap map = null;
			TMXLayer layer = null;
			TMXObjectGroup group = null;
			TMXObject object = null;
			int firstGID = 0, tileWidth = 0, tileHeight = 0;
			for (int event = p.getEventType(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
				if (event == XmlPullParser.END_TAG && p.getName().equals("object"))
					object = null;
				if (event != XmlPullParser.START_TAG)
					continue;
				switch (p.getName()) {
				case "map":
					map = new TMXTiledMap(intAttr(p, "tilewidth"), intAttr(p, "tileheight"));
					break;
				case "tileset":
					firstGID = intAttr(p, "firstgid");
					tileWidth = intAttr(p, "tilewidth");
					tileHeight = intAttr(p, "tileheight");
					break;
				case "image":
					// The image is opened only to check that it exists, and no pixels are read,
					// whereas AndEngine fills the tileset's atlas from this bitmap.
					mAssetManager.open(folder + p.getAttributeValue(null, "source")).close();
					BitmapTextureAtlas texture = new BitmapTextureAtlas(mTextureManager, intAttr(p, "width"), intAttr(p, "height"), mTextureOptions);
					texture.load();
					map.mTileSets.add(new TMXTileSet(firstGID, tileWidth, tileHeight, intAttr(p, "width") / tileWidth, texture));
					break;
				case "layer":
					layer = new TMXLayer(map, p.getAttributeValue(null, "name"), intAttr(p, "width"), intAttr(p, "height"));
					map.mLayers.add(layer);
					break;
				case "data":
					String[] gids = p.nextText().trim().split("\\s*,\\s*");
					for (int i = 0; i < gids.length; i++) {
						int gid = Integer.parseInt(gids[i]), column = i % layer.getTileColumns(), row = i / layer.getTileColumns();
						TMXTileSet tileSet = gid == 0 ? null : map.getTMXTileSetFromGID(gid);
						layer.mTiles[row][column] = new TMXTile(column, row, map.getTileWidth(), map.getTileHeight(), tileSet, gid == 0 ? -1 : gid - tileSet.mFirstGID);
						layer.updateTileTexture(column, row);
					}
					break;
				case "objectgroup":
					group = new TMXObjectGroup(p.getAttributeValue(null, "name"));
					map.mObjectGroups.add(group);
					break;
				case "object":
					object = new TMXObject(p.getAttributeValue(null, "name"), intAttr(p, "x"), intAttr(p, "y"), intAttr(p, "width"), intAttr(p, "height"));
					if (p.getAttributeValue(null, "gid") != null) {
						TMXTileSet tileSet = map.getTMXTileSetFromGID(intAttr(p, "gid"));
						object.mTileIndex = intAttr(p, "gid") - tileSet.mFirstGID;
						object.mTiledTextureRegion = tileSet.getTextureRegion(object.mTileIndex);
					}
					group.mObjects.add(object);
					break;
				// Only object properties are kept, and a property outside an object is dropped,
				// whereas AndEngine also keeps map, layer and tile properties.
				case "property":
					if (object != null)
						object.mProperties.add(new TMXObjectProperty(p.getAttributeValue(null, "name"), p.getAttributeValue(null, "value")));
					break;
				}
			}
			return map;
		} catch (Exception e) {
			throw new TMXLoadException(e);
		}
	}

	/** An absent attribute reads as 0; Tiled may write positions with decimals. */
	private static int intAttr(XmlPullParser pParser, String pName) {
		String value = pParser.getAttributeValue(null, pName);
		return value == null ? 0 : (int) Float.parseFloat(value);
	}
}
