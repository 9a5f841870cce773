/*
 * Copies the toggle into the Twitter notice setting on a real change. It also sets callToggle to
 * the same state, logs, saves the settings and, when the toggle is switched on without
 * notification-listener access, shows the permission dialog.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.health.utils.Logger;

class SmartPhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceSmartActivity smartActivity;

    SmartPhoneCheckedListener(DeviceSmartActivity activity) {
        this.smartActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A state equal to the stored Twitter setting is ignored, so an unchanged value neither
        // saves nor prompts.
        if (isChecked != this.smartActivity.settingInfo.isTwitterNotice()) {
            this.smartActivity.callToggle.setChecked(isChecked);
            Logger.debug("A16-notify", "QQ: " + isChecked);
            this.smartActivity.settingInfo.setTwitterNotice(isChecked);
            DeviceSettingInfo.saveSettings(this.smartActivity.settingInfo);
            if (isChecked && !this.smartActivity.isNotificationListenerEnabled()) {
                this.smartActivity.showPermissionDialog();
            }
        }
    }
}
