/*
 * Handles the update dialog's button. It first tries to open the app's market page for this
 * package, and only if openMarket returns false does it fall back to downloading the APK through
 * UpdateManager.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;

import com.cb.a16.update.UpdateManager;
import com.cb.health.utils.MarketUtils;

class CheckUpdateClickListener implements android.content.DialogInterface.OnClickListener {
    CheckUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (!MarketUtils.openMarket(activity, activity.getPackageName())) {
            UpdateManager updatemanager = new UpdateManager(activity);
            updatemanager.downloadApk();
        }
    }

    final MainActivity activity;
}
