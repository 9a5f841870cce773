/*
 * Turns result codes from ChangePwdActivity into UI feedback. Code 1 shows a success toast and
 * closes the screen, code 2 shows a fixed failure dialog, and code 3 shows the text the activity
 * left in its message field; other codes are ignored.
 */
package com.cb.a16.account;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.R;
import com.cb.a16.dialog.DialogUtils;
import com.cb.health.utils.ToastUtils;

class ChangePwdHandler extends Handler {
    final ChangePwdActivity activity;

    ChangePwdHandler(ChangePwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                ToastUtils.showLongToast(R.string.account_change_pwd_success);
                this.activity.finish();
                break;
            }
            case 2: {
                DialogUtils.showMessage(this.activity, R.string.account_change_pwd_fail);
                break;
            }
            case 3: {
                // The dialog shows whatever message holds when the code is handled, so the
                // activity has to set it before sending code 3.
                DialogUtils.showMessage(this.activity, this.activity.message);
                break;
            }
        }
    }
}
