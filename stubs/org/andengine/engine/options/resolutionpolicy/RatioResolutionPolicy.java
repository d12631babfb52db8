// Stand-in for the AndEngine engine: keeps the surface at the camera's aspect ratio; nothing is
// drawn, so it holds nothing.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
