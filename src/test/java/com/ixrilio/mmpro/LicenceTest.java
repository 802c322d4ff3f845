/*
 * Checks the main screen's licence flow when no authorisation is stored: the refusal dialog and
 * its two buttons, a check that allows, and the error raised when the app center cannot be
 * reached. setUp starts MateriaMedica on a fresh device with 500 MB free. Each test waits on the
 * main looper for the real alert, presses its buttons, and checks the started intents and whether
 * the activity is finishing.
 */
package com.ixrilio.mmpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import de.renberel.licensing.RenbeRelLicenseCheckCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ixrilio.mmpro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	private MateriaMedica activity;

	@Before
	public void setUp() throws Exception {
		newDevice(500);
		activity = Robolectric.setupActivity(MateriaMedica.class);
	}

	/**
	 * Polls until the latest dialog is a showing alert whose message is set and does not start
	 * with "Please Be Patient", so a waiting message shown during the check is passed over.
	 */
	private static AlertDialog shownAlert() throws Exception {
		waitFor("a dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing() && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage() != null
				&& !shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Please Be Patient"));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs whatever the click posted before the test checks intents or
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unlicensedStartIsRefusedAndBuyOpensTheAppCenter() throws Exception {
		AlertDialog refusal = shownAlert();
		assertTrue(shadowOf(refusal).getMessage().toString().contains("Not Authorised To Use This Application"));
		assertEquals("EXIT", refusal.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Button01 is in the menu layout, so its absence proves the menu was never set up.
		assertNull("the menu stays closed", activity.findViewById(R.id.Button01));
		click(refusal, AlertDialog.BUTTON_POSITIVE);
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("appcenter://package/com.ixrilio.mmpro", buy.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitOnTheRefusalFinishes() throws Exception {
		click(shownAlert(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void allowedCheckIsRememberedAndOpensTheMenu() throws Exception {
		// Calls the checker callback directly, as the licensing library would after a successful
		// check.
		activity.new MMProLicenseCheckerCallback().allow();
		waitFor("the menu", 10000, () -> activity.findViewById(R.id.Button01) != null);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(Constants.IS_USER_AUTHORISED, false));
	}

	@Test
	public void appCenterMissingAsksToInstallIt() throws Exception {
		// The first refusal is dismissed so the next alert found is the one the error raises.
		shownAlert().dismiss();
		activity.new MMProLicenseCheckerCallback().applicationError(RenbeRelLicenseCheckCode.ERROR_COMMUNICATING_WITH_APPCENTER);
		AlertDialog install = shownAlert();
		assertTrue(shadowOf(install).getMessage().toString().contains("Appcenter"));
		click(install, AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://www.renberel.com", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}
}
