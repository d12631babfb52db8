// Stand-in for the AndEngine engine: reads a texture pack description from the assets.
// The pack format is fixed as:
//   <texture file="InGameTextures.png">
//       <region id="0" x="0" y="0" width="64" height="32" rotated="false"/>
//       ...
//   </texture>
// `file` is the image, relative to the base path given; x, y is the region's place in the image;
// width, height its source size; rotated="true" means it is stored turned 90 degrees (taking
// height x width in the image). The image's size comes from its PNG header (bytes 16..23); a
// missing image or pack fails as AssetManager.open does.
package org.andengine.util.texturepack;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TexturePackLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;

	public TexturePackLoader(AssetManager pAssetManager, TextureManager pTextureManager) {
		mAssetManager = pAssetManager;
		mTextureManager = pTextureManager;
	}

	public TexturePack loadFromAsset(String pAssetPath, String pAssetBasePath) throws IOException, XmlPullParserException {
		BitmapTextureAtlas texture = null;
		TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
		try (InputStream in = mAssetManager.open(pAssetPath)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("texture")) {
					try (DataInputStream image = new DataInputStream(mAssetManager.open(pAssetBasePath + parser.getAttributeValue(null, "file")))) {
						image.skipBytes(16);
						texture = new BitmapTextureAtlas(mTextureManager, image.readInt(), image.readInt(), TextureOptions.BILINEAR);
					}
				} else if (parser.getName().equals("region")) {
					library.put(Integer.parseInt(parser.getAttributeValue(null, "id")), new TexturePackTextureRegion(texture,
							Integer.parseInt(parser.getAttributeValue(null, "x")), Integer.parseInt(parser.getAttributeValue(null, "y")),
							Integer.parseInt(parser.getAttributeValue(null, "width")), Integer.parseInt(parser.getAttributeValue(null, "height")),
							Boolean.parseBoolean(parser.getAttributeValue(null, "rotated"))));
				}
			}
		}
		return new TexturePack(texture, library);
	}
}
