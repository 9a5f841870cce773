/*
 * Guards registration submission, and all four values cached on the activity must be non-empty. If
 * any is empty, a short toast asks for the missing information; only otherwise is the loading
 * dialog shown and submitRegister called.
 */
package com.cb.a16.account;

import android.text.TextUtils;
import android.view.View;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

class EmailRegisterSubmitListener implements View.OnClickListener {
	final EmailRegisterActivity activity;
    EmailRegisterSubmitListener(EmailRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		if (TextUtils.isEmpty(activity.email) || TextUtils.isEmpty(activity.authCode) || TextUtils.isEmpty(activity.password)
				|| TextUtils.isEmpty(activity.confirmPassword)) {
			ToastUtils.showShortToast(activity.getString(R.string.account_required_info));
			return;
		}

		// The isShowing check keeps a repeated click from calling show() a second time.
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		activity.submitRegister();
	}
	
}
