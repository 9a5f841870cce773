/*
 * Click handler that opens UserAgreementActivity from EmailRegisterActivity's stored context
 * through ActivityUtils.startActivity. It does not touch the registration form's fields.
 */
package com.cb.a16.account;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class OpenUserAgreementListener implements View.OnClickListener { 
	final EmailRegisterActivity activity;
	OpenUserAgreementListener(EmailRegisterActivity activity) {
		this.activity = activity;
	}
	@Override 
	public void onClick(View view) { 
		ActivityUtils.startActivity(activity.activityContext, UserAgreementActivity.class);
	} 
}
