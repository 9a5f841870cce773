/*
 * Runs on the UI thread after a login request fails. It closes the loading dialog if one was
 * created and then shows the login failure dialog.
 */
package com.cb.a16.account;

import com.cb.a16.R;
import com.cb.a16.dialog.DialogUtils;

class LoginDismissTask implements Runnable {
    final LoginFailListener loginTask;

    LoginDismissTask(LoginFailListener loginTask) {
        super();
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        if(this.loginTask.activity.loadingDialog != null) {
            this.loginTask.activity.loadingDialog.dismiss();
        }

        // Skipped while the activity is finishing, so no dialog is opened for a screen that is
        // going away.
        if(!this.loginTask.activity.isFinishing()) {
            DialogUtils.showMessage(this.loginTask.activity, R.string.login_fail);
        }
    }
}
