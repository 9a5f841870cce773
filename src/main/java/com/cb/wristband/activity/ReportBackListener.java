/*
 * Closes the breathing report screen by finishing the activity held in activityContext; the cast
 * requires that context to be an Activity.
 */
package com.cb.wristband.activity;

import android.app.Activity;
import android.view.View;

class ReportBackListener implements View.OnClickListener {
    final BreatheTrainingReportActivity reportActivity;

    ReportBackListener(BreatheTrainingReportActivity activity) {
        reportActivity = activity;
    }

    public void onClick(View v) {
        ((Activity) this.reportActivity.activityContext).finish();
    }
}
