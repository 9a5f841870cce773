package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.PickerListeners;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeSelectListener implements PickerListeners.DatePickerCallback {
    private final View view;
    final SilentActivity activity;

    TimeSelectListener(SilentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTimeSelected(DatePickerDialog dialog, long time) {
        activity.calendar = Calendar.getInstance();
        activity.calendar.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        if (this.view.getId() == R.id.activity_a16_layout_silent_start_value) {
            String startTime = format.format(activity.calendar.getTime());
            activity.startTimeText.setText(startTime);
            activity.settings.setSilentStartTime(startTime);

        } else if (this.view.getId() == R.id.activity_a16_layout_silent_end_value) {
            String endTime = format.format(activity.calendar.getTime());
            activity.endTimeText.setText(endTime);
            activity.settings.setSilentEndTime(endTime);

        }
    }
}
