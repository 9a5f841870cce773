/*
 * Reloads the SportRunActivity chart when the day, week or month radio button is checked. It
 * passes the checked id and the current time in milliseconds to loadChart.
 */
package com.cb.wristband.activity;

import android.widget.RadioGroup;

import com.cb.a16.R;

import java.util.Calendar;

class SportModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SportRunActivity activity;

    SportModeCheckListener(SportRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three cases make the same call. Any other id, including -1 when the group's check is
        // cleared, loads nothing.
        switch (checkedId) {
            case R.id.chart_oneday:
                activity.loadChart(checkedId, Calendar.getInstance().getTimeInMillis());
                break;
            case R.id.chart_week:
                activity.loadChart(checkedId, Calendar.getInstance().getTimeInMillis());
                break;
            case R.id.chart_month:
                activity.loadChart(checkedId, Calendar.getInstance().getTimeInMillis());
                break;
        }
    }
}
