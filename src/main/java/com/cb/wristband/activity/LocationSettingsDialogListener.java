/*
 * Cancel callback for a BandingDeviceActivity dialog. It opens the system location source settings
 * screen, leaving the activity underneath in the back stack.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.provider.Settings;

import com.cb.ecg.view.CancelListener;

class LocationSettingsDialogListener implements CancelListener {
    final BandingDeviceActivity activity;

    LocationSettingsDialogListener(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
