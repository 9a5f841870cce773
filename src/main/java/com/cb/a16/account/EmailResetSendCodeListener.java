/*
 * On click, it first starts the resend countdown by posting message 963, then asks the activity to
 * request a verification code.
 */
package com.cb.a16.account;

import android.view.View;

class EmailResetSendCodeListener implements View.OnClickListener{
	final EmailResetPwdActivity activity;
	EmailResetSendCodeListener(EmailResetPwdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.countdownHandler.sendEmptyMessage(963);
    	activity.requestVerifyCode();
    }
}
