/*
 * Picker callback that stores a chosen silent-period time in SilentActivity. The picked epoch time
 * is loaded into the activity's shared calendar and formatted as 24-hour HH:mm. The result is
 * written to the start or end text view and to the settings object, depending on the view the
 * listener was created with.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeSelectListener implements DatePickerCallback {
    private final View view;
    final SilentActivity activity;

    TimeSelectListener(SilentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, long time) {
        activity.calendar = Calendar.getInstance();
        activity.calendar.setTimeInMillis(time);
        // HH is the 0 to 23 hour, so a pick at 21:05 becomes "21:05". The formatter uses the
        // default time zone, matching the calendar.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // A view with neither id only updates activity.calendar; no text or setting changes.
        if (this.view.getId() == R.id.setting_silent_night_starttime_layout) {
            String startTime = format.format(activity.calendar.getTime());
            activity.startTimeView.setText(startTime);
            // This writes only to the in-memory settings object and does not call
            // DeviceSettingInfo.saveSettings.
            activity.settings.setSilentStartTime(startTime);

        } else if (this.view.getId() == R.id.setting_silent_night_endtime_layout) {
            String endTime = format.format(activity.calendar.getTime());
            activity.endTimeView.setText(endTime);
            activity.settings.setSilentEndTime(endTime);

        }
    }
}
