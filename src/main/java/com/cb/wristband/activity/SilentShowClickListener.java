/*
 * Click handler that passes the clicked view to SilentActivity.showTimePicker, doing the same as
 * SilentShowAltClickListener.
 */
package com.cb.wristband.activity;

import android.view.View;

class SilentShowClickListener implements View.OnClickListener {
    final SilentActivity activity;

    SilentShowClickListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker(v);
    }
}
