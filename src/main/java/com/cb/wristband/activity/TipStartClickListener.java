/*
 * Click listener that starts the breathing session by calling startTraining on the tip activity.
 */
package com.cb.wristband.activity;

import android.view.View;

class TipStartClickListener implements View.OnClickListener {
    final BreatheTrainingTipActivity tipActivity;

    TipStartClickListener(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
    }

    public void onClick(View v) {
        this.tipActivity.startTraining();
    }
}
