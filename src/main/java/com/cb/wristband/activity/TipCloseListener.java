/*
 * Click listener that closes the breathing tip screen by finishing BreatheTrainingTipActivity.
 */
package com.cb.wristband.activity;

import android.view.View;

class TipCloseListener implements View.OnClickListener {
    final BreatheTrainingTipActivity tipActivity;

    TipCloseListener(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
    }

    public void onClick(View v) {
        this.tipActivity.finish();
    }
}
