/*
 * On click, it asks EmailRegisterActivity for a verification code, then immediately starts the
 * countdown by posting message 100.
 */
package com.cb.a16.account;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
	final EmailRegisterActivity activity;

	SendCodeClickListener(EmailRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestVerifyCode();
		activity.countdownHandler.sendEmptyMessage(100);
	}
}
