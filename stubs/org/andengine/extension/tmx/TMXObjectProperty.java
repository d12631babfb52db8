// Stand-in for the AndEngine engine: a name and value property of a Tiled map object.
package org.andengine.extension.tmx;

public class TMXObjectProperty {
	private final String mName, mValue;

	TMXObjectProperty(String pName, String pValue) {
		mName = pName;
		mValue = pValue;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
