/*
 * Runs a BloodTestFragment's timed steps on its handler's looper. Message 2000 ticks the
 * five-second countdown once a second and, at zero, either starts the timer and the data timeout
 * or ends the run. Message 1000 computes the result, and 3000 aborts after contact is lost.
 */
package com.cb.a16.bloodtest;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.R;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class TestHandler extends Handler {
    final BloodTestFragment fragment;

    TestHandler(BloodTestFragment btFragment) {
        fragment = btFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:  // 测量开始前的5s缓冲时间
                // Starting from 5, the button shows (4) down to (1) one second apart; reaching 0
                // also lets DataReceiver start recording.
                if (--fragment.countdown > 0) {
                    Logger.debug("A16-blood", "开始倒计时---");
                    fragment.startButton.setText(fragment.getString(R.string.start_test_blood)+"(" + fragment.countdown + ")");
                    fragment.handler.sendEmptyMessageDelayed(2000, 1000L);
                } else {
                    Logger.debug("A16-blood","  isReady  "+fragment.deviceReady);
                    if (fragment.deviceReady) {
                        fragment.startButton.setText(fragment.getString(R.string.calc_blood));
                        fragment.countdownTimer.restart();
                        fragment.handler.postDelayed(fragment.timeOut, 1000);
                    } else {
                        // No ready status arrived during the countdown, so the run ends with no
                        // result.
                        fragment.finishMeasure(0, 0);
                        ToastUtils.showShortToast(fragment.getString(R.string.not_blood_press));
                    }
                }
                break;
            // 取样结束
            case 1000:
                fragment.handler.removeCallbacks(fragment.timeOut);
                fragment.computeBloodPressure();
                break;
            case 3000:
                fragment.handler.removeCallbacks(fragment.timeOut);
                Logger.debug("A16-blood"," fragment 第二次出现  42 00 ");
                ToastUtils.showLongToast(fragment.getString(R.string.connect_stop));
                fragment.finishMeasure(0, 0);
                break;
        }
    }
}
