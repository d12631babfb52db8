// Stand-in for the AndEngine engine: a TMX map that is missing or cannot be read.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(Throwable pCause) {
		super(pCause);
	}
}
