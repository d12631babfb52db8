// Stand-in for the AdMob banner: an ad request; test devices are accepted and ignored.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
