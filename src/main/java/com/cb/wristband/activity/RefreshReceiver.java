/*
 * Routes broadcasts to MeActivity by action: a fixed action string calls refreshUserInfo,
 * Constants.ACTION_APK_INFO_CHANGED calls checkApkVersion, and any other action is ignored.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Constants;

/**
 * Refreshes MeActivity when the profile was saved or a new app version became known.
 */
class RefreshReceiver extends BroadcastReceiver {
    final MeActivity activity;

    RefreshReceiver(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the literal keeps a null action from throwing here; a null action then
        // falls through to the second check.
        if ("com.norrifen.app.a16.refresh".equals(action)) {
            activity.refreshUserInfo();
        } else if (Constants.ACTION_APK_INFO_CHANGED.equals(action)) {
            activity.checkApkVersion();
        }
    }
}
