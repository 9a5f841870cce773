/*
 * Runs once per second on the progress bar to count down a breathing stage, and only while
 * finished is set. A false flag ends the loop without reposting. When time runs out, it stops
 * training, reads the native quality score into duration, shows the exit dialog and saves the
 * record.
 */
package com.cb.wristband.activity;

import com.pridalor.mobile.utils.EcgNative;

class TipCountdownRunnable implements Runnable {
    int remainingSeconds;
    final BreatheTrainingTipActivity tipActivity;

    TipCountdownRunnable(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
        // The start value comes from the stage at construction, so stage must be set before this
        // runnable is created.
        this.remainingSeconds = BreatheTrainingTipActivity.stageDurations[activity.stage];
    }

    public void run() {
        if (this.tipActivity.finished) {
            // This is a post-decrement. With stageDurations[stage] = 60, the first run sees 60,
            // leaves 59 and sets progress 1. The run that sees 0 ends training.
            int i = this.remainingSeconds;
            this.remainingSeconds = i - 1;
            if (i > 0) {
                this.tipActivity.progressBar.setProgress(BreatheTrainingTipActivity.stageDurations[this.tipActivity.stage] - this.remainingSeconds);
                this.tipActivity.totalText.setText(this.tipActivity.formatTime(this.remainingSeconds));
                this.tipActivity.progressBar.postDelayed(this, 1000);
                return;
            }
            this.tipActivity.onTrainingStopped();
            this.tipActivity.duration = EcgNative.get_breath_quality();
            this.tipActivity.showExitDialog();
            this.tipActivity.saveRecord();
        }
    }
}
