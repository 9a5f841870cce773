/*
 * Ends the MeActivity passed at construction on every click, whichever view was clicked; the view
 * argument is never read.
 */
package com.cb.wristband.activity;

import android.view.View;

/**
 * Click handler that does nothing but finish MeActivity.
 */
class MeFinishClickListener implements android.view.View.OnClickListener {
    MeFinishClickListener(MeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }

    final MeActivity activity;
}
