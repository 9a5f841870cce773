/*
 * Toggle handler for SilentActivity's up-wrist notice switch. A change goes into the shared
 * settings object and into upWristEnabled, updates the view visibility and is saved through
 * DeviceSettingInfo.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;

class SilentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SilentActivity activity;

    SilentCheckListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Comparing with the stored value skips the update and save when the switch already
        // matches the settings.
        if (isChecked != activity.settings.isUpWristNotice()) {
            activity.settings.setUpWristNotice(isChecked);
            activity.upWristEnabled = isChecked;
            activity.updateVisibility(activity.upWristEnabled, activity.nightModeEnabled);
            DeviceSettingInfo.saveSettings(activity.settings);
        }
    }
}
