/*
 * Checks the battery path from band to home screen: a notified level picks the icon and is saved
 * under "capy". A level equal to a command code is still read as battery, and the connection state
 * stays unchanged.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.ble.BleManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The band's battery notification sets the home screen's icon and is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class BleBatteryTest extends MainTestBase {

	@Test
	public void batteryLevelReachesTheIcon() {
		idle(1000);                                   // the welcome screen's time
		startMain();
		// Four seconds of looper time after the main screen starts, before any battery change is
		// notified.
		idle(4000);
		ImageView icon = main.findViewById(R.id.menuIcon);
		band.setBattery(35);
		idle(200);
		assertEquals(R.drawable.battery_50, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(35, BaseApplication.dataStore.getInt("capy", 0));

		// a level that equals a command code (0x39 notify ack) is a battery level, not a frame
		band.setBattery(0x39);
		// 0x39 is 57, which must move the icon from battery_50 to battery_75.
		idle(200);
		assertEquals(R.drawable.battery_75, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The state must still read 104, the value BleBindTest sees after connecting, so the odd
		// level did not disturb the connection.
		assertEquals(104, BleManager.getInstance(app).getConnectState());
	}
}
