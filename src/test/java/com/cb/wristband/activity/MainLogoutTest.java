/*
 * Checks that confirming logout on the Me screen finishes the home screen as well; the home screen
 * stays open while the confirm dialog is showing.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Logging out on the Me screen closes the home screen too. */
@RunWith(RobolectricTestRunner.class)
public class MainLogoutTest extends MainTestBase {

	@Test
	public void logoutFromMeClosesHome() {
		band.goAway();
		startMain();
		// The Me screen is built directly with an intent from the home screen, not through a menu
		// tap.
		ActivityController<MeActivity> me = Robolectric.buildActivity(MeActivity.class,
				new Intent(main, MeActivity.class)).setup();
		me.get().findViewById(R.id.imgbtn_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Opening the dialog alone must not finish the home screen.
		assertFalse(main.isFinishing());
		// The negative button is the one that carries out the logout here.
		confirm.findViewById(R.id.btn_punch_confirm_negative).performClick();
		idle(100);
		assertTrue(main.isFinishing());
	}
}
