/*
 * Toggle handler for SilentActivity's night mode switch. A change goes into the shared settings
 * object and into nightModeEnabled, updates the view visibility and is saved through
 * DeviceSettingInfo.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;

class SilentSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SilentActivity activity;

    SilentSwitchCheckListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Comparing with the stored value skips the update and save when the switch already
        // matches the settings.
        if (isChecked != activity.settings.isNightMode()) {
            activity.settings.setNightMode(isChecked);
            activity.nightModeEnabled = isChecked;
            activity.updateVisibility(activity.upWristEnabled, activity.nightModeEnabled);
            DeviceSettingInfo.saveSettings(activity.settings);
        }
    }
}
