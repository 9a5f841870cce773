/*
 * Reacts to a spinner selection on the device screen by sending the chosen position to the band
 * through sendSettingLevel.
 */
package com.cb.wristband.activity;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final DeviceActivity deviceActivity;

    DeviceItemSelectedListener(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A position equal to the stored time format sends nothing, so only a real change goes out
        // to the band.
        if (i != this.deviceActivity.settingInfo.getTimeFormat()) {
            this.deviceActivity.sendSettingLevel(i);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
