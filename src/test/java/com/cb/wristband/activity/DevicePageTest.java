/*
 * Covers the device page's own controls: the bound band's name, firmware and bind time, and the
 * two display spinners. It also covers measuring now with its three-minute limit, restoring
 * defaults and unbinding, the call reminder, the power-saving link and the camera. Settings are
 * read back after dropping the cached copy, to prove they were kept. Frames are checked through
 * what the band received.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.ecg.view.ConfirmDialog;
import com.cb.ecg.view.MeasureDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device page shows the band and sends its settings; each change is kept once the band acknowledges it. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest extends DeviceTestBase {

	@Test
	public void showsBandAndSendsDisplaySettings() {
		BoundDevice bound = new BoundDevice(band.mac, band.name);
		bound.setVersion(band.firmware);
		// Saved before the page opens, so the page has a bound device to show.
		bound.saveBoundDevice(bound);
		DeviceActivity device = openDevicePage();
		assertEquals(band.name, text(device, R.id.device_name));
		assertTrue(text(device, R.id.device_id).endsWith(band.firmware));
		// The bind time must end in the yyyy-MM-dd HH:mm form; the actual date depends on the run.
		assertTrue(text(device, R.id.bind_time).matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		((Spinner) device.findViewById(R.id.spinner_mode)).setSelection(0);
		((Spinner) device.findViewById(R.id.spinner_level)).setSelection(0);
		idle(500);
		// Position 0 of each spinner goes out as 1, while the kept values read back as 0.
		assertArrayEquals(bytes(0x2C, 1), band.commands(0x2C).get(0));
		assertArrayEquals(bytes(0x2D, 1), band.commands(0x2D).get(0));
		assertEquals(device.getString(R.string.save_success), toast());
		BaseApplication.deviceSettings = null;
		assertEquals(0, DeviceSettingInfo.getInstance().getTimeFormat());
		assertEquals(0, DeviceSettingInfo.getInstance().getScreenMode());
	}

	@Test
	public void measureNowStopsByButtonOrAfterThreeMinutes() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_measure);
		idle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MeasureDialog && dialog.isShowing());
		assertTrue(band.measuring);
		dialog.findViewById(R.id.cancel_test).performClick();
		idle(300);
		assertFalse(dialog.isShowing());
		assertFalse(band.measuring);

		click(device, R.id.rl_measure);
		// At 179 s the measurement is still inside the three-minute limit. The next 1.5 s crosses
		// 180 s, and measuring ends on its own.
		idle(179000);
		assertTrue(band.measuring);
		idle(1500);
		assertFalse(band.measuring);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// One start and stop for the run ended by the button, then one start and stop for the run
		// ended by time.
		assertEquals("[3D 01, 3D 00, 3D 01, 3D 00]", hex(band.commands(0x3D)));
	}

	@Test
	public void restoresDefaultsAndRemovesBinding() {
		// Stores a non-default time format before the restore.
		DeviceSettingInfo.getInstance().setTimeFormat(0);
		DeviceActivity device = openDevicePage();
		click(device, R.id.reset_text);
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_punch_confirm_negative).performClick();
		idle(500);
		assertArrayEquals(bytes(0x26), band.commands(0x26).get(0));
		assertEquals(device.getString(R.string.save_success), toast());

		click(device, R.id.rl_remove_bind);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_punch_confirm_negative).performClick();
		idle(500);
		assertFalse(band.bound);
		// After unbinding, the mode spinner shows position 1, not the position 0 stored before the
		// restore.
		assertEquals(1, ((Spinner) device.findViewById(R.id.spinner_mode)).getSelectedItemPosition());
	}

	@Test
	public void remindersPowerSavingAndCamera() {
		// With the permission already granted, one click turns the call switch on.
		shadowOf(app).grantPermissions("android.permission.PROCESS_OUTGOING_CALLS");
		DeviceActivity device = openDevicePage();
		ToggleButton call = (ToggleButton) device.findViewById(R.id.tb_call_remind);
		call.performClick();
		assertTrue(call.isChecked());
		assertTrue(BaseApplication.dataStore.getBoolean("opencallphone_boolean", false));
		assertTrue(DeviceSettingInfo.getInstance().isComingCallNotice());

		click(device, R.id.rl_optimize_power);
		Intent settings = shadowOf(device).getNextStartedActivity();
		// Either of the two battery-related settings actions is accepted.
		assertTrue(settings.getAction(), settings.getAction().equals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
				|| settings.getAction().equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

		click(device, R.id.rl_camera_set);
		assertEquals("com.cb.a16.camera.CameraActivity",
				shadowOf(device).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Renders frames like "[3D 01, 3D 00]": two uppercase hex digits per byte, spaces within a
	 * frame and commas between frames. %02X adds 256 to a negative byte, so (byte) 0xFF prints as
	 * FF.
	 */
	static String hex(java.util.List<byte[]> frames) {
		StringBuilder sb = new StringBuilder("[");
		for (byte[] f : frames) {
			// A length above 1 means a frame has already been written after the opening bracket.
			if (sb.length() > 1) {
				sb.append(", ");
			}
			for (int i = 0; i < f.length; i++) {
				sb.append(i > 0 ? " " : "").append(String.format("%02X", f[i]));
			}
		}
		return sb.append("]").toString();
	}
}
