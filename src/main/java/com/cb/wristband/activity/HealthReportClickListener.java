/*
 * Click listener that calls HealthReportActivity's shareReport whenever its view is clicked,
 * keeping no state besides the activity.
 */
package com.cb.wristband.activity;

import android.view.View;

class HealthReportClickListener implements android.view.View.OnClickListener
{
    final HealthReportActivity activity;

    HealthReportClickListener(HealthReportActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.shareReport();
    }
}
