/*
 * Text watcher on a password field of the reset screen that records nothing; no activity state
 * changes when that field is edited.
 */
package com.cb.a16.account;

import android.text.Editable;
import android.text.TextWatcher;

class ResetPasswordWatcher implements TextWatcher {
    final EmailResetPwdActivity activity;

    ResetPasswordWatcher(EmailResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // submit reads the password fields themselves
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
