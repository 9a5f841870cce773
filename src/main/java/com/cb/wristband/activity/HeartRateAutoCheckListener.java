/*
 * Switch listener for the heart-rate warning. A changed check state is written into the activity's
 * settings and mirrored into its alarmEnabled flag. The change is then shown in the alarm views
 * and saved through DeviceSettingInfo.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.bean.DeviceSettingInfo;

class HeartRateAutoCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final HeartRateMonitorActivity activity;

    HeartRateAutoCheckListener(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // Only a real change is handled, so setting the switch to the value already stored does
        // not save again.
        if (isChecked != activity.settings.isHeartWarning())
        {
            activity.settings.setHeartWarning(isChecked);
            activity.alarmEnabled = isChecked;
            activity.setAlarmVisible(activity.alarmEnabled);
            DeviceSettingInfo.saveSettings(activity.settings);
        }
    }
}
