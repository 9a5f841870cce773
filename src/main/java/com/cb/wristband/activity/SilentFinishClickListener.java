/*
 * Ends the SilentActivity it was built with on any click; the clicked view is not read.
 */
package com.cb.wristband.activity;

import android.view.View;

class SilentFinishClickListener implements View.OnClickListener {
    final SilentActivity activity;

    SilentFinishClickListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
