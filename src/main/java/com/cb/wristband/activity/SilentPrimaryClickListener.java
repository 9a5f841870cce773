/*
 * Click handler that calls SilentActivity.sendSilentState, doing the same as
 * SilentSecondaryClickListener from another view.
 */
package com.cb.wristband.activity;

import android.view.View;

class SilentPrimaryClickListener implements View.OnClickListener {
    final SilentActivity activity;

    SilentPrimaryClickListener(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSilentState();
    }
}
