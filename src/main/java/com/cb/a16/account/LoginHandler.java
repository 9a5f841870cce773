/*
 * Shows login error dialogs for codes posted by LoginActivity. Code 2 shows the text in the
 * activity's message field, code 3 shows a fixed login failure string, and any other code is
 * ignored.
 */
package com.cb.a16.account;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.R;
import com.cb.a16.dialog.DialogUtils;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 2: {
                // The text is read at handling time, so message has to be set before code 2 is
                // sent.
                DialogUtils.showMessage(this.activity, this.activity.message);
                break;
            }
            case 3: {
                DialogUtils.showMessage(this.activity, R.string.login_fail);
                break;
            }
        }
    }
}
