/*
 * Runs the reset screen's resend countdown on resetButton. Each message 963 shows the seconds
 * remaining, decrements countdownSeconds, and reposts itself one second later.
 */
package com.cb.a16.account;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.R;

class EmailResetPwdHandler extends Handler {
    final EmailResetPwdActivity activity;
    EmailResetPwdHandler(EmailResetPwdActivity activity) {
    	this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 963:
                // With countdownSeconds at 1 the label reads "1s" and the counter becomes 0. The
                // next message then restores the send-code text and ends the chain.
                if (activity.countdownSeconds > 0) {
                    activity.resetButton.setText(activity.countdownSeconds + "s");
                    activity.countdownSeconds--;
                    activity.countdownHandler.sendEmptyMessageDelayed(963, 1000L);
                } else {
                    activity.resetButton.setText(activity.getString(R.string.account_register_send_code));
                }
                break;
        }
    }
}
