/*
 * Click listener that calls the heart-rate monitor's sendSettings whenever its view is clicked,
 * carrying no state of its own.
 */
package com.cb.wristband.activity;

import android.view.View;

class HeartRateReportClickListener implements android.view.View.OnClickListener
{
    final HeartRateMonitorActivity activity;

    HeartRateReportClickListener(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.sendSettings();
    }
}
