/*
 * From the silent screen reached via the device page, turns raise-to-wake off and on again, turns
 * on night mode and moves its start to 22:30. Each step checks the 0x29 frame the band got, the
 * toast and the kept settings. A second test checks that the screen registers its band receiver
 * only once across repeated resumes.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ToggleButton;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Raise-to-wake and night mode with its time window go to the band as 29 on sh sm eh em. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSilentTest extends DeviceTestBase {

	@Test
	public void togglesAndNightWindowAreSent() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_silent);
		SilentActivity silent = follow(device, SilentActivity.class);

		ToggleButton raise = (ToggleButton) silent.findViewById(R.id.setting_silent_toggle);
		// The switch starts on, so this first click sends 0 in the on byte.
		raise.performClick();
		idle(300);
		assertArrayEquals(bytes(0x29, 0, 0, 0, 0, 0), band.wrist);
		// While raise-to-wake is off, the night-mode section is hidden.
		assertEquals(View.INVISIBLE, silent.findViewById(R.id.setting_silent_night_layout).getVisibility());
		raise.performClick();
		idle(300);
		assertArrayEquals(bytes(0x29, 1, 0, 0, 0, 0), band.wrist);
		// The reset button stays hidden while night mode is off.
		assertEquals(View.INVISIBLE, silent.findViewById(R.id.setting_sleep_reset_button).getVisibility());
		((ToggleButton) silent.findViewById(R.id.setting_silent_night_toggle)).performClick();
		idle(300);
		// Night mode starts with its default window, 21:00 to 08:00.
		assertArrayEquals(bytes(0x29, 1, 21, 0, 8, 0), band.wrist);

		click(silent, R.id.setting_silent_night_starttime_layout);
		idle(100);
		DatePickerDialog picker = (DatePickerDialog) silent.getSupportFragmentManager().findFragmentByTag("SilentActivity");
		pick(picker.getView(), R.id.picker_hour, 22, R.id.picker_minute, 30);
		assertEquals("22:30", text(silent, R.id.setting_silent_night_starttime_text));
		// A changed start time is sent only when the reset button is pressed.
		click(silent, R.id.setting_sleep_reset_button);
		idle(300);
		assertArrayEquals(bytes(0x29, 1, 22, 30, 8, 0), band.wrist);
		assertEquals(silent.getString(R.string.send_success), toast());
		BaseApplication.deviceSettings = null;
		DeviceSettingInfo saved = DeviceSettingInfo.getInstance();
		assertTrue(saved.isUpWristNotice() && saved.isNightMode());
		assertEquals("22:30", saved.getSilentStartTime());
	}

	/** The screen listens to the band once however often it is resumed. */
	@Test
	public void listensOnceAcrossResumes() {
		ActivityController<SilentActivity> screen = Robolectric.buildActivity(SilentActivity.class).setup();
		// Two extra pause and resume cycles, each of them a chance for a second registration.
		screen.pause().resume().pause().resume();
		int count = 0;
		// Counts only the SilentDataReceiver instances among all receivers registered on the
		// application.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			count += w.getBroadcastReceiver() instanceof SilentDataReceiver ? 1 : 0;
		}
		assertEquals(1, count);
	}
}
