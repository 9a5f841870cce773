/*
 * Closes the PTT test screen. If a measurement is still active, it first calls
 * requestBloodData(false) so the controller stops the data request before the activity finishes.
 */
package com.cb.wristband.activity;

import android.view.View;

class CloseTestClickListener implements android.view.View.OnClickListener {
    CloseTestClickListener(PttTestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.measureActive)
            activity.bleController.requestBloodData(false);
        activity.finish();
    }

    final PttTestActivity activity;
}
