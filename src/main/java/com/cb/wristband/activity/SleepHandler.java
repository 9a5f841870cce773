/*
 * Handler for SleepingActivity. Message 200 removes any other 200 messages still queued on the
 * activity's handler and then calls connectAndGetData, so queued repeats do not trigger extra
 * fetches.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;

class SleepHandler extends Handler {
    final SleepingActivity activity;

    SleepHandler(SleepingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.handler.removeMessages(200);
                activity.connectAndGetData();
                break;
        }
    }
}
