// Stand-in for the AndEngine engine: the font manager fonts are created with; it keeps nothing.
package org.andengine.opengl.font;

public class FontManager {
}
