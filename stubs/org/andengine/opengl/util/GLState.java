// Stand-in for the AndEngine engine: the GL state handed down the draw pass; there is no GL, so
// it holds nothing.
package org.andengine.opengl.util;

public class GLState {
}
