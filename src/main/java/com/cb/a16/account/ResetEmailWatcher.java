/*
 * Copies the reset screen's email field into the activity on every edit, then has the activity
 * refresh its send button so the button's state follows the typed address.
 */
package com.cb.a16.account;

import android.text.Editable;
import android.text.TextWatcher;

class ResetEmailWatcher implements TextWatcher {
    final EmailResetPwdActivity activity;

    ResetEmailWatcher(EmailResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.email = s.toString();
        // Runs after the assignment above, so updateSendButton reads the new email and not the
        // previous one.
        activity.updateSendButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
