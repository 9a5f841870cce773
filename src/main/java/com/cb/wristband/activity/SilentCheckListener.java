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
        if (isChecked != activity.settings.isUpWristNotice()) {
            activity.settings.setUpWristNotice(isChecked);
            activity.upWristOn = isChecked;
            activity.setTimeText(activity.upWristOn, activity.nightModeOn);
            DeviceSettingInfo.saveSettings(activity.settings);
        }
    }
}
