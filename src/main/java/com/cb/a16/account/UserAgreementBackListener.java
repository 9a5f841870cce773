/*
 * Click handler that closes UserAgreementActivity by calling finish(), and it changes no other
 * state on the activity.
 */
package com.cb.a16.account;

import android.view.View;

class UserAgreementBackListener implements View.OnClickListener { 
	final UserAgreementActivity activity;
	
	UserAgreementBackListener(UserAgreementActivity activity) { 
		this.activity = activity;
	}
	@Override 
	public void onClick(View view) { 
		activity.finish();
	} 
}
