/*
 * Handles the about screen's update click by opening an app market page for this app's package;
 * only when that call reports failure does it download the APK through UpdateManager.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.update.UpdateManager;
import com.cb.health.utils.MarketUtils;

class AboutUpdateClickListener implements View.OnClickListener {
    final AboutAppActivity aboutActivity;

    AboutUpdateClickListener(AboutAppActivity activity) {
        this.aboutActivity = activity;
    }

    public void onClick(View v) {
        if (!MarketUtils.openMarket(this.aboutActivity, this.aboutActivity.getPackageName())) {
            new UpdateManager(this.aboutActivity).downloadApk();
        }
    }
}
