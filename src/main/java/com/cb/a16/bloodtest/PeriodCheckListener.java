/*
 * Redraws HeartRateFragment's chart when the segmented control changes, passing the checked id and
 * the current time. Switching period therefore always jumps to the day, week or month containing
 * now and drops any earlier navigation. Unknown ids are ignored.
 */
package com.cb.a16.bloodtest;

import android.widget.RadioGroup;

import com.cb.a16.R;

import java.util.Calendar;

class PeriodCheckListener implements RadioGroup.OnCheckedChangeListener {

    PeriodCheckListener(HeartRateFragment heartratefragment) {
        owner = heartratefragment;

    }

    final HeartRateFragment owner;

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i) {

            case R.id.heart_day_rb:
                owner.loadChart(R.id.heart_day_rb, Calendar.getInstance());
                break;
            case R.id.heart_week_rb:
                owner.loadChart(R.id.heart_week_rb, Calendar.getInstance());
                break;

            case R.id.heart_month_rb:
                owner.loadChart(R.id.heart_month_rb, Calendar.getInstance());
                break;


        }
    }
}
