/*
 * Revalidates the email field on every text change, and the whole text must match the supplied
 * pattern. The activity's email field holds that text only while it matches; otherwise it is null.
 */
package com.cb.a16.account;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class EmailPatternWatcher implements TextWatcher {
	final EmailRegisterActivity activity;
    private final Pattern pattern;

    EmailPatternWatcher(EmailRegisterActivity activity, Pattern pattern) {
		this.activity = activity;
		this.pattern = pattern;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        // matches() tests the whole text, not a substring. updateSendButton runs in both branches,
        // so the button follows every edit.
        if (pattern.matcher(content).matches()) {
        	activity.email = content;
        	activity.updateSendButton();
        } else {
        	activity.email = null;
        	activity.updateSendButton();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

}
