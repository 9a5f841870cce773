/*
 * Click handler that closes EmailResetPwdActivity with finish(), and it touches no other state of
 * the activity.
 */
package com.cb.a16.account;

import android.view.View;

class EmailResetBackListener implements View.OnClickListener  {
    final EmailResetPwdActivity activity;
    EmailResetBackListener(EmailResetPwdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
