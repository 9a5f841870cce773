/*
 * Pre-start countdown shown on countText, which reposts itself every second while countdown is
 * positive. At zero it hides the text. If finished is set, it sets paused and posts the refresh
 * loop. Otherwise it clears both flags, shows a stopped toast and reveals the finish button.
 */
package com.cb.wristband.activity;

import android.widget.TextView;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

class TipStartCountdown implements Runnable {
    final BreatheTrainingTipActivity tipActivity;

    TipStartCountdown(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
    }

    public void run() {
        if (this.tipActivity.countdown > 0) {
            TextView textView = this.tipActivity.countText;
            BreatheTrainingTipActivity breatheTrainingTipActivity = this.tipActivity;
            // The number shown is the value before the decrement, so a countdown of 3 displays 3,
            // 2, 1, and the fourth run takes the zero branch.
            int current = breatheTrainingTipActivity.countdown;
            breatheTrainingTipActivity.countdown = current - 1;
            textView.setText(new StringBuilder(String.valueOf(current)).toString());
            this.tipActivity.countText.postDelayed(this, 1000);
        } else {
            this.tipActivity.countText.setVisibility(4);
            if (this.tipActivity.finished) {
                this.tipActivity.paused = true;
                this.tipActivity.postRefresh();
                return;
            }
            this.tipActivity.finished = false;
            this.tipActivity.paused = false;
            ToastUtils.showShortToast(this.tipActivity.getString(R.string.break_stopped));
            this.tipActivity.finishButton.setVisibility(0);
        }
    }
}
