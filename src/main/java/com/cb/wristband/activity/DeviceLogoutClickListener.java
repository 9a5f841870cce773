/*
 * Handles the device screen's logout click: it sets the isLoginged flag to false in the app-wide
 * data store, then starts the device binding activity from the device activity's context.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ActivityUtils;

class DeviceLogoutClickListener implements View.OnClickListener {
    final DeviceActivity deviceActivity;

    DeviceLogoutClickListener(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void onClick(View v) {
        BaseApplication.dataStore.putBoolean("isLoginged", false);
        ActivityUtils.startActivity(this.deviceActivity.activityContext, BandingDeviceActivity.class);
    }
}
