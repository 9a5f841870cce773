/*
 * Stores the toggle's state as the Whatapp notice setting and saves it to file, but only when it
 * differs from the current setting. Switching it on without notification-listener access shows the
 * permission dialog.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

class SmartOtherCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceSmartActivity smartActivity;

    SmartOtherCheckedListener(DeviceSmartActivity activity) {
        this.smartActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != this.smartActivity.settingInfo.isWhatappNotice()) {
            this.smartActivity.settingInfo.setWhatappNotice(isChecked);
            this.smartActivity.settingInfo.saveToFile();
            if (isChecked && !this.smartActivity.isNotificationListenerEnabled()) {
                this.smartActivity.showPermissionDialog();
            }
        }
    }
}
