/*
 * Robolectric tests that start level 2 with 50 xu, take a snapshot of the weapon counts and run an
 * ActivationServer on a fixed local port. Each test goes through New game and the activation
 * dialog, then checks isActive, the weapon counts, the saved preferences and the level. tearDown
 * stops the server and frees the DataTransfer instance, so the next test connects again from the
 * start.
 */
package com.rennovel.tankpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.rennovel.tankpro.Weapon.Weapon_Type;

import drarevex.connector.DataTransfer;
import drarevex.server.ActivationServer;

import java.util.EnumMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Accepting the activation dialog on a Vietnamese SIM, against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
	// DataTransfer reads these once per JVM.
	private static final int PORT = 28989;
	static {
		// Set in a static initializer, so the values are in place before any test touches
		// DataTransfer.
		System.setProperty("tankpro.activation.host", "127.0.0.1");
		System.setProperty("tankpro.activation.port", "" + PORT);
	}

	private TankProActivity activity;
	private ActivationServer server;
	private EnumMap<Weapon_Type, Integer> counts;

	@Before
	public void setUp() throws Exception {
		// A "vn" network country is what the tests rely on to get the activation dialog after the
		// new-game confirm.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("vn");
		activity = GameRunner.startLevel(2);
		Weapon.setNumXu(50);
		// A copy, so later changes to the live map can't alter this snapshot.
		counts = new EnumMap<>(Weapon.getListWeapon());
		server = new ActivationServer(PORT);
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		DataTransfer.freeInstance();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the game run, so the click's effects take place before the next check.
		GameRunner.run(60);
	}

	/** New game from the menu, OK, then "Đồng ý" on the activation dialog; returns the progress shown. */
	private ProgressDialog acceptActivation() {
		GameRunner.tap(activity, 336, 144);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog activate = ShadowAlertDialog.getLatestAlertDialog();
		// Makes sure the second dialog is the activation dialog and not another confirm.
		assertEquals("Kích Hoạt", shadowOf(activate).getTitle().toString());
		ok(activate);
		// The answer may already have replaced it as the latest dialog.
		return (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
	}

	private SharedPreferences saved() {
		return activity.getSharedPreferences(TankProActivity.PREFS_NAME, 0);
	}

	@Test
	public void purchaseReachesTheServerWhichAnswersUnpaid() {
		ProgressDialog progress = acceptActivation();
		// Only the server's answer ends the wait this soon; the client's own timeout takes over 40 s.
		assertTrue(GameRunner.runUntil(() -> !progress.isShowing(), 15000));
		// A little more running, so any handling that follows the unpaid answer has finished
		// before the checks.
		GameRunner.run(500);
		assertFalse(TankProActivity.isActive);
		assertEquals(counts, Weapon.getListWeapon());
		assertFalse(saved().getBoolean("ACTIVATE", false));
		// Accepting without paying leaves the new game unstarted, so the level set in setUp
		// remains.
		assertEquals(2, GameData.CURRENT_LEVEL);
	}

	@Test
	public void withTheServerDownNothingChangesAndTheProgressCloses() throws Exception {
		// Stopped before the purchase, so the connection attempt fails.
		server.stop();
		ProgressDialog progress = acceptActivation();
		GameRunner.run(200);
		// Only 200 units of running are given, so the failure itself has to close the progress.
		assertFalse(progress.isShowing());
		assertFalse(TankProActivity.isActive);
		assertEquals(counts, Weapon.getListWeapon());
	}

	@Test
	public void aLostConnectionIsMadeAgainForTheNextPurchase() throws Exception {
		// Closes the current connection's socket, so the purchase has to connect again to succeed.
		DataTransfer.getInstance().clientConnector._connectionHandler.shutdown(true);
		server.markPaid("TANKPROnull");
		acceptActivation();
		assertTrue(GameRunner.runUntil(() -> TankProActivity.isActive, 15000));
	}

	@Test
	public void paidAnswerTurnsOnFullModeAndSavesIt() {
		// Robolectric has no ANDROID_ID, so the game asks for "TANKPRO" + null.
		server.markPaid("TANKPROnull");
		ProgressDialog progress = acceptActivation();
		assertTrue(GameRunner.runUntil(() -> TankProActivity.isActive && !progress.isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog() != progress, 15000));
		assertEquals("Kích hoạt thành công", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Full mode sets the DAN count to 99999999.
		assertEquals(99999999, (int) Weapon.getListWeapon().get(Weapon_Type.DAN));
		for (Weapon_Type type : Weapon_Type.values())
			if (type.name().startsWith("NGHIEN_CUU"))
				assertEquals(type.name(), 1, Weapon.getNum(type));
		assertTrue(saved().getBoolean("ACTIVATE", false));
		// The count is saved under "ITEM" followed by the type's ordinal.
		assertEquals(99999999, saved().getInt("ITEM" + Weapon_Type.DAN.ordinal(), -1));
	}
}
