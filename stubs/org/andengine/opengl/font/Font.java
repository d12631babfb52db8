// Stand-in for the AndEngine engine: a font made from a typeface asset; nothing is drawn.
package org.andengine.opengl.font;

public class Font {
	Font() {
	}

	public void load() {
	}
}
