/*
 * Counts down the SMS resend wait on ResetPwdActivity. While it ticks, resetButton shows the label
 * plus the whole seconds left and canSendCode is false. When it finishes, canSendCode is true
 * again.
 */
package com.cb.a16.account;

import android.os.CountDownTimer;

import com.cb.a16.R;

class ResendCountDownTimer extends CountDownTimer{
	final ResetPwdActivity activity;

	public ResendCountDownTimer(ResetPwdActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resetButton.setText(R.string.get_validation_code);
        activity.canSendCode = true;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59500 ms left shows as 59.
		activity.resetButton.setText(activity.getString(R.string.get_validation_code) + millisUntilFinished / 1000L);
        activity.canSendCode = false;
	}

}
