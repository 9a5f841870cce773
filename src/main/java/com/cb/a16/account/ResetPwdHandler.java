/*
 * Shows the outcome of ResetPwdActivity's network steps. Code 1 shows a code-sent toast, and code
 * 2 means the reset is done and opens the login screen. Codes 3 and 6 are send-code errors that
 * also restore the button label, re-enable sending and cancel the countdown. Code 4 shows the
 * stored code-check error, and code 5 a fixed code-check failure.
 */
package com.cb.a16.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cb.a16.R;
import com.cb.a16.dialog.DialogUtils;
import com.cb.health.utils.ToastUtils;

class ResetPwdHandler extends Handler {
    final ResetPwdActivity activity;

    ResetPwdHandler(ResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1: {
                ToastUtils.showLongToast(R.string.account_send_success);
                break;
            }
            case 2: {
                // The reset screen is not finished here, so it stays on the back stack beneath the
                // login screen.
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                ToastUtils.showLongToast(R.string.account_reset_pwd_success);
                break;
            }
            case 3: {
                // errorMessage is read at handling time, so it must be set before code 3 is sent.
                DialogUtils.showMessage(this.activity, this.activity.errorMessage);
                this.activity.resetButton.setText(R.string.account_regist_send_code_out);
                this.activity.canSendCode = true;
                this.activity.countDownTimer.cancel();
                break;
            }
            case 4: {
                DialogUtils.showMessage(this.activity, this.activity.codeErrorMessage);
                break;
            }
            case 5: {
                DialogUtils.showMessage(this.activity, R.string.reset_send_code_fail);
                break;
            }
            case 6: {
                DialogUtils.showMessage(this.activity, R.string.reset_sms_fail);
                this.activity.resetButton.setText(R.string.account_regist_send_code_out);
                this.activity.canSendCode = true;
                this.activity.countDownTimer.cancel();
                break;
            }
        }
    }
}
