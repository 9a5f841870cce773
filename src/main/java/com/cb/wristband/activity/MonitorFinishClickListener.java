/*
 * Click handler that closes SitMonitorActivity by calling its finish method when the bound view is
 * clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class MonitorFinishClickListener implements View.OnClickListener {
    final SitMonitorActivity activity;

    MonitorFinishClickListener(SitMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
