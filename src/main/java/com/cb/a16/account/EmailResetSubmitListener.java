/*
 * Validates the reset form before submitting. It copies the three fields into the activity,
 * rejects any empty field, and rejects mismatched passwords; only after both checks pass does it
 * call submitReset.
 */
package com.cb.a16.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cb.a16.R;

class EmailResetSubmitListener implements View.OnClickListener{
	final EmailResetPwdActivity activity;
	EmailResetSubmitListener(EmailResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		// The values are copied into the activity first, so the cached values reflect this click
		// even when validation then fails.
		activity.authCode = activity.authCodeEdit.getEditableText().toString();
		activity.password = activity.passwordEdit.getEditableText().toString();
		activity.confirmPassword = activity.confirmEdit.getEditableText().toString();
	    
    	if (TextUtils.isEmpty(activity.authCode) || TextUtils.isEmpty(activity.password) || TextUtils.isEmpty(activity.confirmPassword)) {
    		Toast.makeText(activity.activityContext, activity.getString(R.string.account_email_register_input_required), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	// The comparison is exact and case-sensitive, so "abc" against "Abc" shows the error3
    	// toast and stops.
    	if(!activity.password.equals(activity.confirmPassword)){
    		Toast.makeText(activity.activityContext, activity.getString(R.string.account_email_reset_error3), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	activity.submitReset();
    }
	
}
