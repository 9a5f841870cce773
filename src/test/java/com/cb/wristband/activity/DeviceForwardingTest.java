/*
 * Opens the smart reminder screen from the device page, turns on the wx forwarding switch and
 * checks that the setting is kept. It then follows the confirm dialog to the system
 * notification-listener settings. After access is granted, pausing and resuming the screen must
 * leave the switch shown on.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ToggleButton;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.ecg.view.ConfirmDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A forwarding switch is kept, asks for notification access while the app has none, and shows on once granted. */
@RunWith(RobolectricTestRunner.class)
public class DeviceForwardingTest extends DeviceTestBase {

	@Test
	public void switchAsksForNotificationAccess() {
		DeviceActivity device = openDevicePage();
		click(device, R.id.rl_smart_remind);
		Intent open = shadowOf(device).getNextStartedActivity();
		ActivityController<DeviceSmartActivity> smartScreen = Robolectric.buildActivity(DeviceSmartActivity.class, open).setup();
		DeviceSmartActivity smart = smartScreen.get();
		ToggleButton wx = (ToggleButton) smart.findViewById(R.id.toggle_wx);
		wx.performClick();
		// Clearing the cached settings makes getInstance rebuild them, so the check sees the kept
		// value rather than the object the screen changed.
		BaseApplication.deviceSettings = null;
		assertTrue(DeviceSettingInfo.getInstance().isWxNotice());

		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_punch_confirm_negative).performClick();
		Intent settings = shadowOf(smart).getNextStartedActivity();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());

		// back from the settings with access granted: the switch shows on
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				app.getPackageName() + "/com.cb.a16.background_service.MyListenerService");
		// Writing this app's package and listener service into enabled_notification_listeners
		// grants access. The pause and resume then make the screen check access again, as it would
		// on return from settings.
		smartScreen.pause().resume();
		assertTrue(wx.isChecked());
		assertTrue(DeviceSettingInfo.getInstance().isWxNotice());
	}

}
