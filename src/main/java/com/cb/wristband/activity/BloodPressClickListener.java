/*
 * Click handler that calls stopTestAndFinish on the BloodPressActivity it holds, whatever view was
 * clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class BloodPressClickListener implements View.OnClickListener {
    final BloodPressActivity activity;

    BloodPressClickListener(BloodPressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopTestAndFinish();
    }
}
