/*
 * When its cancel callback fires, this opens the system notification-listener settings page for a
 * result with request code 1, which the smart activity receives in onActivityResult.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.ecg.view.CancelListener;

class SmartNotificationAccessRequester implements CancelListener {
    final DeviceSmartActivity smartActivity;

    SmartNotificationAccessRequester(DeviceSmartActivity activity) {
        this.smartActivity = activity;
    }

    @Override
    public void onCancel() {
        this.smartActivity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
    }
}
