/*
 * Click listener that closes the heart-rate monitor screen by calling finish on the activity given
 * at construction.
 */
package com.cb.wristband.activity;

import android.view.View;

class HeartRateFinishClickListener implements android.view.View.OnClickListener
{
    final HeartRateMonitorActivity activity;

    HeartRateFinishClickListener(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
