// Stand-in for the AndEngine engine: the texture manager the engine hands to textures; it keeps nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
