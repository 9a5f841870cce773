/*
 * Routes taps on the login screen to the right action. Password reset and registration each open a
 * phone-based screen when the app reports a China locale and an email-based screen otherwise. The
 * login button calls LoginActivity.doLogin, and the fast-entry area goes straight to
 * navigateToMain; views with any other id are ignored.
 */
package com.cb.a16.account;

import android.view.View;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ActivityUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The switch keys on the tapped view's id, so one listener instance can serve all four
        // views.
        switch(v.getId()) {
            case R.id.textview_forget_password: {
                // Uses the same locale check as registration below, so for a given locale both
                // flows go through the same channel, phone or email.
                if (BaseApplication.getInstance().isChinaLocale()) {
                    ActivityUtils.startActivity(this.activity
                            .activityContext, ResetPwdActivity.class);
                    break;
                }else{
                    ActivityUtils.startActivity(this.activity
                            .activityContext, EmailResetPwdActivity.class);
                    break;
                }

            }
            case R.id.txt_regist: {
                if (BaseApplication.getInstance().isChinaLocale()) {
                    ActivityUtils.startActivity(this.activity
                            .activityContext, RegistActivity.class);
                } else {
                    ActivityUtils.startActivity(this.activity
                            .activityContext, EmailRegisterActivity.class);
                }
                break;
            }
            case R.id.button_login: {
                this.activity.doLogin();
                break;
            }
            case R.id.ll_fast: {
                this.activity.navigateToMain();
                break;
            }
        }

    }
}
