/*
 * Moves BloodPressActivity's viewPager to page index 1 on every broadcast it receives. The
 * intent's action and extras are never read, so where the receiver is registered decides what
 * triggers it.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a calibration ("com.norrifen.a16.ppg_test") the screen returns to the test tab.
 */
class PpgTestReceiver extends BroadcastReceiver {
    final BloodPressActivity activity;

    PpgTestReceiver(BloodPressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.viewPager.setCurrentItem(1);
    }
}
