// Stand-in for the AndEngine engine: a rectangle of a texture, sized in pixels.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
