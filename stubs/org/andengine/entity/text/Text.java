// Stand-in for the AndEngine engine: a text in a font, able to hold as many characters as its
// first text had. Nothing is drawn; its size takes the 13 px per character and 18 px per line the
// game lays its 16 px font out with.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private static final float CHARACTER_WIDTH = 13, LINE_HEIGHT = 18;

	private final int mCharactersMaximum;
	private CharSequence mText;
	/** Kept only: lines are not laid out, as nothing is drawn. */
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;

	public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mCharactersMaximum = characterCount(pText);
		setText(pText);
	}

	/** Line breaks take no room. */
	private static int characterCount(CharSequence pText) {
		int count = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (pText.charAt(i) != '\n') {
				count++;
			}
		}
		return count;
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(CharSequence pText) throws OutOfCharactersException {
		int characters = characterCount(pText);
		if (characters > mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
		}
		mText = pText;
		int longestLine = 0;
		String[] lines = pText.toString().split("\n", -1);
		for (String line : lines) {
			longestLine = Math.max(longestLine, line.length());
		}
		setSize(longestLine * CHARACTER_WIDTH, lines.length * LINE_HEIGHT);
	}

	public void setHorizontalAlign(HorizontalAlign pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}
}
