/*
 * Common base for the app's activities. onCreate stores the shared AppConfig and the activity
 * itself as its context, pushes the activity onto ActivityStack, and styles the status bar.
 * onDestroy removes the activity from the stack again, so the stack holds only activities that are
 * still alive.
 */
package com.cb.a16.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cb.a16.account.LoginActivity;
import com.cb.wristband.activity.ECGWatchActivity;
import com.cb.wristband.activity.ECGplaybackActivity;
import com.cb.health.utils.ActivityStack;
import com.cb.health.utils.AppConfig;
import com.cb.health.utils.StatusBarUtils;

public class BaseActivity extends FragmentActivity {
    public Context activityContext;
    public AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = AppConfig.getInstance();
        activityContext = this;
        ActivityStack.addActivity(this);
        // The login screen and the two ECG screens are left out of the status bar styling; every
        // other subclass gets it.
        if (!(this instanceof LoginActivity) && !(this instanceof ECGWatchActivity)
                && !(this instanceof ECGplaybackActivity)) {
            StatusBarUtils.setStatusBar(this, true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

}
