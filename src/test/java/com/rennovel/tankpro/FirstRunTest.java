package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.rennovel.tankpro.Weapon.Weapon_Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first run of a fresh process. A Config of its own gives this class a sandbox of its own, so
 * Weapon is first loaded here, by the game's load(), as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "drarevex.server")
public class FirstRunTest {

	@Test
	public void firstRunOnAVietnameseSimWithNothingSavedStartsWithoutTheActivatedShells() {
		// Must come before the activity is built, so that its startup sees the Vietnamese country.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("vn");
		Robolectric.buildActivity(TankProActivity.class).setup();
		assertTrue(TankProActivity.isVn);
		assertFalse(TankProActivity.isActive);
		// With nothing saved and no activation this is 98. A new game off a Vietnamese SIM gives
		// 99 instead.
		assertEquals(98, Weapon.getNum(Weapon_Type.DAN));
		assertEquals(4000, Weapon.getNumXu());
	}
}
