/*
 * Feeds one breathing packet from the band, sample by sample, into the native breath analyser and
 * pushes each result into the tip activity's counters and widgets. The native call fills the
 * activity's shared levelCounts array. The loop then reads slot 1 as bar progress, adds slot 0 to
 * the running score, and uses slot 2 to choose the inhale or exhale hint.
 */
package com.cb.wristband.activity;

import com.pridalor.mobile.utils.EcgNative;
import com.cb.a16.R;

class BreathDataRunnable implements Runnable {
    private final byte[] breathData;
    final BreatheTrainingTipActivity tipActivity;

    BreathDataRunnable(BreatheTrainingTipActivity activity, byte[] data) {
        this.tipActivity = activity;
        this.breathData = data;
    }

    public void run() {
        // Index 0 is the packet kind byte and the last byte is the frame's sequence number (as on
        // the ECG path), so samples are 1..length-2.
        for (int i = 1; i < this.breathData.length - 1; i++) {
            // A positive stageRank indexes stageIconsAlt directly, so the native result has to
            // stay within that array's bounds.
            int stageRank = EcgNative.breath_data_input(this.breathData[i], this.tipActivity.levelCounts);
            this.tipActivity.countStage(stageRank);
            if (stageRank > 0) {
                this.tipActivity.pauseIcon.setVisibility(0);
                this.tipActivity.pauseIcon.setImageResource(BreatheTrainingTipActivity.stageIconsAlt[stageRank]);
                // Each positive rank makes the icon visible and queues its own hide 1.5 s later,
                // so ranks in quick succession each schedule a separate hide.
                this.tipActivity.pauseIcon.postDelayed(new HideImageRunnable(this), 1500);
            }
            this.tipActivity.loadingBar.setProgress(this.tipActivity.levelCounts[1]);
            // Only positive slot-0 values are counted, so zeros don't pull down the average that
            // is later computed as scoreSum / scoreCount.
            if (this.tipActivity.levelCounts[0] > 0) {
                this.tipActivity.scoreSum += this.tipActivity.levelCounts[0];
                this.tipActivity.scoreCount++;
                this.tipActivity.timeText.setText(new StringBuilder(String.valueOf(this.tipActivity.levelCounts[0])).toString());
            }
            if (this.tipActivity.levelCounts[2] == 1) {
                this.tipActivity.hintText.setText(this.tipActivity.getString(R.string.inspir));
            } else {
                this.tipActivity.hintText.setText(this.tipActivity.getString(R.string.outspir));
            }
        }
    }
}
