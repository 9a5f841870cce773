/*
 * Copies the toggle into the Facebook notice setting on a real change. It also sets smsToggle to
 * the same state, logs, saves the settings and, when the toggle is switched on without
 * notification-listener access, shows the permission dialog.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.health.utils.Logger;

class SmartSecondQqCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceSmartActivity smartActivity;

    SmartSecondQqCheckedListener(DeviceSmartActivity activity) {
        this.smartActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A state equal to the stored Facebook setting is ignored, so an unchanged value neither
        // saves nor prompts.
        if (isChecked != this.smartActivity.settingInfo.isFacebookNotice()) {
            this.smartActivity.smsToggle.setChecked(isChecked);
            Logger.debug("A16-notify", "QQ: " + isChecked);
            this.smartActivity.settingInfo.setFacebookNotice(isChecked);
            DeviceSettingInfo.saveSettings(this.smartActivity.settingInfo);
            if (isChecked && !this.smartActivity.isNotificationListenerEnabled()) {
                this.smartActivity.showPermissionDialog();
            }
        }
    }
}
