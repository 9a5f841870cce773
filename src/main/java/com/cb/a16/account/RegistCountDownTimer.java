/*
 * Drives the resend countdown on the registration screen. Each tick writes the send-code label
 * plus the whole seconds left onto submitButton and keeps canSendCode false. On finish it restores
 * the plain label and allows sending again.
 */
package com.cb.a16.account;

import android.os.CountDownTimer;

import com.cb.a16.R;

class RegistCountDownTimer extends CountDownTimer {
    final RegistActivity activity;

    public RegistCountDownTimer(RegistActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.submitButton.setText(R.string.account_regist_send_code_out);
        this.activity.canSendCode = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms left shows as 59.
        this.activity.submitButton.setText(this.activity.getString(R.string
                .account_regist_send_code_out) + millisUntilFinished / 1000);
        this.activity.canSendCode = false;
    }
}
