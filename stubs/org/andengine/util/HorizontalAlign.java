// Stand-in for the AndEngine engine: how a Text's lines are aligned.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
