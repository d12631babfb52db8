// Stand-in for the AndEngine engine: thrown when a Text is given more characters than it was made
// with.
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	public OutOfCharactersException(String pMessage) {
		super(pMessage);
	}
}
