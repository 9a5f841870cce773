/*
 * When its cancel callback fires, this bundles the session's score, average rate, stage counts and
 * rank, opens the breathing report, then finishes the tip screen.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cb.ecg.view.CancelListener;

class TipReportNavigator implements CancelListener {
    final BreatheTrainingTipActivity tipActivity;

    TipReportNavigator(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
    }

    @Override
    public void onCancel() {
        Bundle data = new Bundle();
        data.putInt("score", this.tipActivity.duration);
        // The average is an integer division guarded against an empty session. For example,
        // scoreSum 250 over scoreCount 3 gives 83, and a scoreCount of 0 gives 0.
        data.putInt("rate", this.tipActivity.scoreCount == 0 ? 0 : this.tipActivity.scoreSum / this.tipActivity.scoreCount);
        data.putInt("good_count", this.tipActivity.stage1Count);
        data.putInt("normal_count", this.tipActivity.stage2Count);
        data.putInt("bad_count", this.tipActivity.stage3Count);
        data.putInt("rank", this.tipActivity.stage);
        Intent intent = new Intent(this.tipActivity.activityContext, BreatheTrainingReportActivity.class);
        intent.putExtras(data);
        this.tipActivity.startActivity(intent);
        this.tipActivity.finish();
    }
}
