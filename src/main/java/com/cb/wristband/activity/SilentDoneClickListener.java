/*
 * Click handler that makes SilentActivity send the silent period times through its sendSilentTime
 * method.
 */
package com.cb.wristband.activity;

import android.view.View;

class SilentDoneClickListener implements View.OnClickListener {
    final SilentActivity activity;

    SilentDoneClickListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSilentTime();
    }
}
