/*
 * Spinner listener that applies the chosen interval position to the heart-rate monitor together
 * with the stored warning limits.
 */
package com.cb.wristband.activity;

import android.view.View;
import android.widget.AdapterView;

class HeartRateItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final HeartRateMonitorActivity activity;

    HeartRateItemSelectedListener(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        int upper = activity.settings.getHeartWarningValueHight();
        int lower = activity.settings.getHeartWarningValueLow();
        // With the alarm off, zeros replace the stored limits; for example, selecting position 2
        // then calls applyInterval(2, 0, 0).
        if (activity.alarmEnabled)
        {
            activity.applyInterval(i, lower, upper);
        }
        else
        {
            activity.applyInterval(i, 0, 0);
        }
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
