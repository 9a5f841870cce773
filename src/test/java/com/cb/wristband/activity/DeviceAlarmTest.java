/*
 * Goes from the device page to the rest screen, then into the clock screen for the first alarm. It
 * sets 7:05 on custom days, Monday and Friday, and checks the 0x30 frame the band received. It
 * also checks what the rest screen shows once it gets the result. A second test feeds in a stored
 * second alarm and checks that both screens read its weekday bits the same way.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An alarm set on the clock screen goes to the band as a 0x30 record and shows back on the rest screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmTest extends DeviceTestBase {

	@Test
	public void weeklyAlarmIsSentAndShownWithItsDays() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_rest);
		DeviceRestActivity rest = follow(device, DeviceRestActivity.class);
		assertEquals("Sun Mon Tue", text(rest, R.id.tv_first_alarm_status));
		click(rest, R.id.rl_first_alarm);
		// The clock screen is started for a result, so its intent is taken from that queue, and
		// the result is handed back by hand further down.
		Intent request = shadowOf(rest).getNextStartedActivityForResult().intent;
		ClockSettingActivity clock = Robolectric.buildActivity(ClockSettingActivity.class, request).setup().get();

		click(clock, R.id.clock_time);
		idle(100);
		DatePickerDialog picker = (DatePickerDialog) clock.getSupportFragmentManager().findFragmentByTag("timerpicker");
		// Hour item 7 and minute item 5 show as "7:05".
		pick(picker.getView(), R.id.picker_hour, 7, R.id.picker_minute, 5);
		assertEquals("7:05", text(clock, R.id.clock_time));
		click(clock, R.id.radioDefined);
		((CheckBox) clock.findViewById(R.id.checkBoxSunday)).setChecked(false);
		((CheckBox) clock.findViewById(R.id.checkBoxTuesday)).setChecked(false);
		((CheckBox) clock.findViewById(R.id.checkBoxFriday)).setChecked(true);
		click(clock, R.id.common_right_tv);
		idle(500);

		// Hour 7 and minute 5 come before the day byte. Sunday and Tuesday were cleared and Friday
		// added, so the day byte is Monday 0x02 plus Friday 0x20.
		assertArrayEquals(bytes(0x30, 1, 7, 0xFF, 0xFF, 0xFF, 7, 5, 0x02 | 0x20, 1), band.commands(0x30).get(0));
		assertTrue(clock.isFinishing());
		// Results are not routed between the two separately built screens, so the clock screen's
		// result code is delivered to the rest screen here.
		shadowOf(rest).receiveResult(request, shadowOf(clock).getResultCode(), null);
		assertEquals("7:05", text(rest, R.id.tv_first_alarm_time));
		assertEquals("Mon Fri", text(rest, R.id.tv_first_alarm_status));
		assertTrue(((ToggleButton) rest.findViewById(R.id.toggle_one)).isChecked());
	}

	/** The rest screen reads the weekday bits as the clock screen writes them: Sunday 0x01 .. Saturday 0x40. */
	@Test
	public void weekdayBitsReadAsWritten() {
		// 0x01 | 0x40 sets only Sunday and Saturday, and 22 and 30 are read back as the hour and
		// the minute.
		DeviceSettingInfo.getInstance().setAlarm2(bytes(0x30, 1, 7, 0xFF, 0xFF, 0xFF, 22, 30, 0x01 | 0x40, 2));
		DeviceRestActivity rest = Robolectric.buildActivity(DeviceRestActivity.class).setup().get();
		assertEquals("Sun Sat", text(rest, R.id.tv_second_alarm_status));
		Intent open = new Intent().putExtra("position", 2);
		ClockSettingActivity clock = Robolectric.buildActivity(ClockSettingActivity.class, open).setup().get();
		assertTrue(((CheckBox) clock.findViewById(R.id.checkBoxSunday)).isChecked());
		assertTrue(((CheckBox) clock.findViewById(R.id.checkBoxSaturday)).isChecked());
		// Minutes are padded to two digits and hours are not, as "7:05" above also shows.
		assertEquals("22:30", text(clock, R.id.clock_time));
	}
}
