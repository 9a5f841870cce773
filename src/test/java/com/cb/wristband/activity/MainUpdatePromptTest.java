/*
 * Checks two prompts raised from the home screen: an update dialog when the back end offers a
 * higher app version, and a single launch of DeviceUpdateActivity in OTA mode once the band
 * appears in its bootloader. The first test routes app traffic through a local CloudBackEnd and
 * stops it in a finally block.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.CloudBackEnd;

/** A newer app version is offered on the home screen; a band stuck in its bootloader opens the update screen once. */
@RunWith(RobolectricTestRunner.class)
public class MainUpdatePromptTest extends MainTestBase {

	@Test
	public void newerAppVersionIsOffered() throws Exception {
		// Mounted external storage is set before the check runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CloudBackEnd cloud = new CloudBackEnd().start().useAsProxy();
		try {
			cloud.setAppVersion(999, "9.9.9", new byte[] {1, 2, 3});
			band.goAway();
			startMain();
			AlertDialog dialog = null;
			// The version check finishes in the background, so the test polls up to 100 times at
			// 100 ms, about 10 seconds, for an AlertDialog to appear.
			for (int i = 0; i < 100 && dialog == null; i++) {
				idle(100);
				if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
					dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				}
			}
			assertNotNull(dialog);
			assertTrue(dialog.isShowing());
			assertEquals(main.getString(R.string.tips_message),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		} finally {
			cloud.stop();
		}
	}

	@Test
	public void bandInBootloaderOpensUpdateOnce() {
		band.goAway();
		startMain();
		band.enterBootloader();
		idle(1500);
		Intent update = shadowOf(main).getNextStartedActivity();
		// Other activities may be started first; they are skipped until the update screen's intent
		// is found.
		while (update != null && !DeviceUpdateActivity.class.getName().equals(update.getComponent().getClassName())) {
			update = shadowOf(main).getNextStartedActivity();
		}
		assertNotNull(update);
		assertTrue(update.getBooleanExtra("ota", false));
		// The update screen gets the bootloader's own address, not the address of the bound band.
		assertEquals(band.bootloaderAddress(), update.getStringExtra("address"));
		// the scan stops at the first hit: no second launch
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
			assertNotEquals(DeviceUpdateActivity.class.getName(), String.valueOf(next.getComponent()));
		}
	}
}
