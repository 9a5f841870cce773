/*
 * Passes a tab change in the segmented group to ChartFragment.updateChart with the tapped id and
 * the current time; ids other than day, week and month are ignored.
 */
package com.cb.a16.bloodtest;

import android.widget.RadioGroup;

import com.cb.a16.R;

import java.util.Calendar;

class CheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final ChartFragment fragment;

    CheckedChangeListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        switch (checkId) {
            case R.id.button_day:
            case R.id.button_week:
            case R.id.button_month:
                fragment.updateChart(checkId, Calendar.getInstance());
                break;
        }
    }
}
