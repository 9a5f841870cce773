/*
 * Click listener that finishes DeviceSmartActivity, closing that screen and returning to whatever
 * sits beneath it.
 */
package com.cb.wristband.activity;

import android.view.View;

class SmartCloseListener implements View.OnClickListener {
    final DeviceSmartActivity smartActivity;

    SmartCloseListener(DeviceSmartActivity activity) {
        this.smartActivity = activity;
    }

    public void onClick(View v) {
        this.smartActivity.finish();
    }
}
