/*
 * Keeps the incoming-call notice flag in DeviceActivity's settingInfo in step with a switch, and
 * persists the object through DeviceSettingInfo.saveSettings.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;

class CallNoticeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceActivity deviceActivity;

    CallNoticeCheckedListener(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves only on a real change, so setting the switch to its stored value does not rewrite
        // the settings.
        if (isChecked != this.deviceActivity.settingInfo.isComingCallNotice()) {
            // settingInfo is read through the activity field on each event, so the object the
            // activity holds at that moment is the one changed and saved.
            this.deviceActivity.settingInfo.setComingCallNotice(isChecked);
            DeviceSettingInfo.saveSettings(this.deviceActivity.settingInfo);
        }
    }
}
