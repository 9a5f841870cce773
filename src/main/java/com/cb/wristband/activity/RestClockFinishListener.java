/*
 * Closes the rest-clock settings screen when clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class RestClockFinishListener implements android.view.View.OnClickListener {
    RestClockFinishListener(RestClockSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final RestClockSettingActivity activity;
}
