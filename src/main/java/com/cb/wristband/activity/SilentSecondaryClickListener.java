/*
 * Click handler that calls SilentActivity.sendSilentState, doing the same as
 * SilentPrimaryClickListener from another view.
 */
package com.cb.wristband.activity;

import android.view.View;

class SilentSecondaryClickListener implements View.OnClickListener {
    final SilentActivity activity;

    SilentSecondaryClickListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSilentState();
    }
}
