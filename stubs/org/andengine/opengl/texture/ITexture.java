// Stand-in for the AndEngine engine: a texture that can be loaded and unloaded; nothing is drawn.
package org.andengine.opengl.texture;

public interface ITexture {
	public void load();

	public void unload();
}
