/*
 * Closes the self-info screen when clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class SelfInfoFinishListener implements android.view.View.OnClickListener {
    SelfInfoFinishListener(SelfInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final SelfInfoActivity activity;
}
