/*
 * Click handler that closes TimeHeartActivity by calling its finish method when the view is
 * clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class TimeHeartFinishClickListener implements View.OnClickListener {
    final TimeHeartActivity activity;

    TimeHeartFinishClickListener(TimeHeartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
