/*
 * Mirrors a switch into the message-notice flag of DeviceActivity's settingInfo and saves it with
 * DeviceSettingInfo.saveSettings. The activity's field is read at each event, so the object held
 * at that moment is the one compared, changed and saved.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;

class MessageNoticeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceActivity deviceActivity;

    MessageNoticeCheckedListener(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compares with the stored message flag so that an unchanged state is not saved again.
        if (isChecked != this.deviceActivity.settingInfo.isMessageNotice()) {
            this.deviceActivity.settingInfo.setMessageNotice(isChecked);
            DeviceSettingInfo.saveSettings(this.deviceActivity.settingInfo);
        }
    }
}
