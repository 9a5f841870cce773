/*
 * Sends message 11100 to the test activity's UI handler when the timer completes; PttTestHandler
 * answers that message by stopping the measurement and computing the result.
 */
package com.cb.wristband.activity;

import com.pridalor.mobile.OnTimeCompleteListener;

class BleTestCallback implements OnTimeCompleteListener {
    BleTestCallback(PttTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeComplete() {
        activity.uiHandler.sendEmptyMessage(11100);
    }

    final PttTestActivity activity;
}
