/*
 * Drives the send-code button's countdown, which ticks once a second. It reposts message 100 to
 * the activity's countdownHandler until countdownSeconds reaches zero, and then restores the
 * button's label.
 */
package com.cb.a16.account;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.R;

class EmailRegisterHandler extends Handler {
    final EmailRegisterActivity activity;
    EmailRegisterHandler(EmailRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // At 2 the label reads "2s", the counter drops to 1, and the next message comes
                // 1000 ms later. At 0 the chain stops.
                if (activity.countdownSeconds > 0) {
                    activity.sendCodeButton.setText(activity.countdownSeconds + "s");
                    activity.countdownSeconds--;
                    activity.countdownHandler.sendEmptyMessageDelayed(100, 1000L);
                } else {
                    activity.sendCodeButton.setText(activity.getString(R.string.account_register_send_code));
                }
                break;
        }
    }
}
