/*
 * Logs the user out when the confirm dialog fires its cancel callback. It clears the login state,
 * the user and the bound device, finishes every activity on the stack, and opens LoginActivity
 * with the saved user name prefilled.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.a16.account.LoginActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.ActivityStack;
import com.cb.ecg.view.CancelListener;
import com.cb.ecg.view.ConfirmDialog;
import com.norrifen.user.UserManager;

class LogoutConfirmListener implements CancelListener {
    LogoutConfirmListener(MeActivity activity, ConfirmDialog showDialog) {
        this.activity = activity;
        dialog = showDialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // isFirst is set back to true together with isLogin false, so the next sign-in is treated
        // like a first one.
        BaseApplication.dataStore.putBoolean("isLogin", false);
        BaseApplication.dataStore.putBoolean("isFirst", true);
        UserManager.getInstance().clearUser();
        // Saving a new, empty BoundDevice replaces the stored binding.
        BoundDevice.getInstance().saveBoundDevice(new BoundDevice());
        ActivityStack.finishAll();
        // Clearing the singleton means the next use of HealthDataManager cannot reuse data from
        // the old user.
        HealthDataManager.instance = null;
        Intent setpIntent = new Intent("com.norrifen.app.a16.finish");
        activity.activityContext.sendBroadcast(setpIntent);
        Intent intent = new Intent(activity.activityContext, LoginActivity.class);
        // The user name is read after the user is cleared, so it comes from dataStore and defaults
        // to "" when none is stored.
        intent.putExtra("name", BaseApplication.dataStore.getString("user_name", ""));
        activity.startActivity(intent);
        activity.finish();
    }

    private final ConfirmDialog dialog;
    final MeActivity activity;
}
