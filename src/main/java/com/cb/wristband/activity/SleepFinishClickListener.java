/*
 * Click handler that closes SleepingActivity by calling its finish method when the view is
 * clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class SleepFinishClickListener implements View.OnClickListener {
    final SleepingActivity activity;

    SleepFinishClickListener(SleepingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
