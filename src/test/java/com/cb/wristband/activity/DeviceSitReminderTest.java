/*
 * Opens the sit monitor screen from the device page and picks the third interval. It checks that
 * the band received 36 00 with 45 minutes, that the save toast appeared, and that the kept setting
 * reads 45.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceSettingInfo;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sit reminder interval chosen on its screen goes to the band (36 00 mm) and is kept. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSitReminderTest extends DeviceTestBase {

	@Test
	public void chosenIntervalIsSentAndKept() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_sit_monitor);
		SitMonitorActivity sit = follow(device, SitMonitorActivity.class);
		// Cleared so that get(0) below is the frame from this selection.
		band.clearCommands();
		((Spinner) sit.findViewById(R.id.setting_sit_monitor_spinner)).setSelection(2);
		idle(500);
		// Spinner position 2 is sent as 45 minutes.
		assertArrayEquals(bytes(0x36, 0, 45), band.commands(0x36).get(0));
		assertEquals(45, band.sitMinutes);
		// the device page below hears the band's acknowledgement
		assertEquals(device.getString(R.string.save_success), toast());
		// Dropping the cached settings makes the next read come from what was kept.
		BaseApplication.deviceSettings = null;
		assertEquals(45, DeviceSettingInfo.getInstance().getSitMonitorTime());
	}
}
