// Stand-in for the AdMob banner: the banner size the game asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
