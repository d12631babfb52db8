// Stand-in for the AndEngine engine: a texture pack region; width and height are its source size,
// also when it is stored rotated.
package org.andengine.util.texturepack;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackTextureRegion extends TextureRegion {
	private final boolean mRotated;

	TexturePackTextureRegion(ITexture pTexture, int pX, int pY, int pSourceWidth, int pSourceHeight, boolean pRotated) {
		super(pTexture, pX, pY, pSourceWidth, pSourceHeight);
		mRotated = pRotated;
	}

	public int getSourceWidth() {
		return (int) getWidth();
	}

	public int getSourceHeight() {
		return (int) getHeight();
	}

	public boolean isRotated() {
		return mRotated;
	}
}
