/*
 * Reacts to a spinner selection on the device screen by sending the chosen position to the band
 * through sendSettingFlag.
 */
package com.cb.wristband.activity;

import android.view.View;
import android.widget.AdapterView;

class DeviceModeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final DeviceActivity deviceActivity;

    DeviceModeItemSelectedListener(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A position equal to the stored screen mode sends nothing, so only a real change goes out
        // to the band.
        if (i != this.deviceActivity.settingInfo.getScreenMode()) {
            this.deviceActivity.sendSettingFlag(i);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
