/*
 * Click listener that makes the warning text visible and opens a confirm dialog for the clicked
 * view with the second heart-rate tip.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;

class HeartRateSecondTipClickListener implements android.view.View.OnClickListener
{
    final HeartRateMonitorActivity activity;

    HeartRateSecondTipClickListener(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // 0 is View.VISIBLE.
        activity.warningText.setVisibility(0);
        activity.showConfirmDialog(view, activity.getString(R.string.heart_rate_second_tips));
    }
}
