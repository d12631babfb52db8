// Stand-in for the AndEngine engine: the vertex buffer manager every entity is given; nothing is drawn.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
