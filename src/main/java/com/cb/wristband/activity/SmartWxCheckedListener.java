/*
 * Copies the toggle into the WX notice setting on a real change. It also sets wxToggle to the same
 * state, logs, saves the settings and, when the toggle is switched on without
 * notification-listener access, shows the permission dialog.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.health.utils.Logger;

class SmartWxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceSmartActivity smartActivity;

    SmartWxCheckedListener(DeviceSmartActivity activity) {
        this.smartActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A state equal to the stored WX setting is ignored, so an unchanged value neither saves
        // nor prompts.
        if (isChecked != this.smartActivity.settingInfo.isWxNotice()) {
            this.smartActivity.wxToggle.setChecked(isChecked);
            Logger.debug("A16-notify", "WX: " + isChecked);
            this.smartActivity.settingInfo.setWxNotice(isChecked);
            DeviceSettingInfo.saveSettings(this.smartActivity.settingInfo);
            if (isChecked && !this.smartActivity.isNotificationListenerEnabled()) {
                this.smartActivity.showPermissionDialog();
            }
        }
    }
}
