/*
 * Click handler that closes EmailRegisterActivity by calling finish(), and it changes no other
 * state on the activity.
 */
package com.cb.a16.account;

import android.view.View;

class EmailRegisterBackListener implements View.OnClickListener {
    final EmailRegisterActivity activity;
    EmailRegisterBackListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
