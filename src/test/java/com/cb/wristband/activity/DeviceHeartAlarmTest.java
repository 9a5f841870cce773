/*
 * On the heart monitor screen reached from the device page, picks an interval, turns the alarm on
 * and raises the upper limit. Each step checks the resulting 0x4B frame, the toast and the kept
 * settings. A second test sets a lower limit of 160, above the default upper limit of 130, and
 * expects a refusal with no frame sent.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.ecg.view.InputDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The automatic heart measuring interval and the alarm limits go to the band as 4B 00 min low high. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHeartAlarmTest extends DeviceTestBase {

	@Test
	public void intervalAndLimitsAreSentAndKept() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_check_history);
		HeartRateMonitorActivity heart = follow(device, HeartRateMonitorActivity.class);
		idle(300);
		// Cleared so that only frames caused by this test's changes are compared.
		band.clearCommands();

		((Spinner) heart.findViewById(R.id.interval_spinner)).setSelection(2);
		idle(300);
		// Spinner position 2 is sent as 30 minutes, and both limits stay 0 while the alarm is off.
		assertArrayEquals(bytes(0x4B, 0, 30, 0, 0), last());
		assertEquals(View.VISIBLE, heart.findViewById(R.id.heart_rate_interval).getVisibility());
		heart.findViewById(R.id.heart_rate_alarm_toggle).performClick();
		idle(300);
		// Turning the alarm on sends the default limits, 50 and 130.
		assertArrayEquals(bytes(0x4B, 0, 30, 50, 130), last());

		enter(heart, R.id.alarm_level_top_edit, "150");
		assertEquals("150", text(heart, R.id.alarm_level_top));
		assertEquals(View.VISIBLE, heart.findViewById(R.id.warn_text_description).getVisibility());
		// The new upper limit is sent only when this description is tapped, and the description
		// hides once the band accepts it.
		click(heart, R.id.warn_text_description);
		idle(300);
		assertArrayEquals(bytes(0x4B, 0, 30, 50, 150), last());
		assertEquals(150, band.heartHigh);
		assertEquals(heart.getString(R.string.set_success), toast());
		assertEquals(View.INVISIBLE, heart.findViewById(R.id.warn_text_description).getVisibility());
		BaseApplication.deviceSettings = null;
		assertEquals(150, DeviceSettingInfo.getInstance().getHeartWarningValueHight());
		// The interval is kept as the spinner position, 2, not as 30 minutes.
		assertEquals(2, DeviceSettingInfo.getInstance().getTimeheart());
	}

	/** A lower limit at or above the upper one is refused before anything is sent. */
	@Test
	public void lowerLimitAboveUpperIsNotSent() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_check_history);
		HeartRateMonitorActivity heart = follow(device, HeartRateMonitorActivity.class);
		idle(300);
		band.clearCommands();
		enter(heart, R.id.heart_rate_interval_edit, "160");
		assertEquals("160", text(heart, R.id.alarm_level_bottom));
		click(heart, R.id.warn_text_description);
		idle(300);
		assertEquals(heart.getString(R.string.ht_set_error), toast());
		assertTrue(band.commands(0x4B).isEmpty());
	}

	/**
	 * Returns the most recent 0x4B frame; it throws if none was sent.
	 */
	private byte[] last() {
		java.util.List<byte[]> sent = band.commands(0x4B);
		return sent.get(sent.size() - 1);
	}

	/**
	 * Opens the input dialog from the given edit control, types the value and confirms with the
	 * dialog's negative-id button.
	 */
	private void enter(HeartRateMonitorActivity heart, int editButton, String value) {
		click(heart, editButton);
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_input)).setText(value);
		dialog.findViewById(R.id.btn_punch_confirm_negative).performClick();
	}
}
