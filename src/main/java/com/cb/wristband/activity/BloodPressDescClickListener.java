/*
 * Click handler that opens BPTestDescsActivity, using the activityContext field of the held
 * BloodPressActivity as the starting context.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class BloodPressDescClickListener implements View.OnClickListener {
    final BloodPressActivity activity;

    BloodPressDescClickListener(BloodPressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.startActivity(this.activity.activityContext, BPTestDescsActivity.class);
    }
}
