/*
 * Click handler that finishes the BreatheTrainingActivity it holds, closing that screen on any
 * click.
 */
package com.cb.wristband.activity;

import android.view.View;

class BreatheTrainingClickListener implements View.OnClickListener {
    final BreatheTrainingActivity activity;

    BreatheTrainingClickListener(BreatheTrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
