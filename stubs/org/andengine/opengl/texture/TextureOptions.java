// Stand-in for the AndEngine engine: texture filtering options; nothing is drawn, so they carry nothing.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}
