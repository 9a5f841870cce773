/*
 * Runs the PTT test's main-thread steps, keyed by message code. 22200 counts down once per second
 * and then starts the timer and the timeout check. 11100 completes the measurement, and 345600
 * stops it because data went missing.
 */
package com.cb.wristband.activity;

import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class PttTestHandler extends android.os.Handler {
    PttTestHandler(PttTestActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message message) {
        switch (message.what) {
        case 22200: 
            PttTestActivity pttactivity = activity;
            // StartTestClickListener sets sampleCount to 5, so the labels count 4, 3, 2, 1 one
            // second apart, and the next message reaches 0.
            pttactivity.sampleCount = pttactivity.sampleCount - 1;
            if (activity.sampleCount > 0) {
                Logger.debug("A16-blood", "\u5f00\u59cb\u5012\u8ba1\u65f6-----");
                activity.startButton.setText((new StringBuilder(String.valueOf(activity.getString(2131427438)))).append("(").append(activity.sampleCount).append("s)").toString());
                activity.uiHandler.sendEmptyMessageDelayed(22200, 1000L);
            } else {
                Logger.debug("A16-blood", (new StringBuilder("isReady-----")).append(activity.initialized).toString());
                // initialized is set by a B 01 packet. Without it the test stops here and never
                // starts the timer.
                if (activity.initialized) {
                    activity.countdownTimer.start();
                    activity.startButton.setText(activity.getString(2131427510));
                    // Starts the repeating TimeoutCheckRunnable one second after the timer starts.
                    activity.uiHandler.postDelayed(activity.timeoutTask, 1000L);
                } else {
                    activity.stopMeasure();
                    ToastUtils.showShortToast(activity.getString(2131427511));
                }
            }
            break;

        case 11100:
            activity.stopMeasure();
            // The timeout task is removed after completion so a late check cannot send 345600 for
            // a test that has already finished.
            activity.calculatePtt();
            activity.uiHandler.removeCallbacks(activity.timeoutTask);
            break;

        case 345600:
            activity.uiHandler.removeCallbacks(activity.timeoutTask);
            Logger.debug("A16-blood", " activity \u7b2c\u4e8c\u6b21\u51fa\u73b0 42 00");
            ToastUtils.showLongToast(activity.getString(2131427916));
            activity.stopMeasure();
            break;
        }
    }

    final PttTestActivity activity;
}
