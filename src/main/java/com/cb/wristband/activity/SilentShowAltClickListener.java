/*
 * Click handler that passes the clicked view to SilentActivity.showTimePicker, so one listener
 * class serves any view it is attached to.
 */
package com.cb.wristband.activity;

import android.view.View;

class SilentShowAltClickListener implements View.OnClickListener {
    final SilentActivity activity;

    SilentShowAltClickListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker(v);
    }
}
