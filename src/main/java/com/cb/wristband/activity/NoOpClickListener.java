/*
 * Click listener on the breathing tip screen whose onClick body is empty, so a click changes
 * nothing.
 */
package com.cb.wristband.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BreatheTrainingTipActivity tipActivity;

    NoOpClickListener(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
    }

    public void onClick(View v) {
    }
}
