/*
 * Runs when the adjustment dialog fires its cancel callback. It marks the adjustment done, copies
 * the stored "low" and "high" values into "ad_dia" and "ad_sys", closes the test screen and sends
 * two broadcasts.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.ecg.view.CancelListener;

class AdjustConfirmListener implements CancelListener {
    AdjustConfirmListener(PttTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        BaseApplication.dataStore.putInt("adjust_ok", 1);
        // A missing "low" or "high" value is copied as 0.
        BaseApplication.dataStore.putInt("ad_dia", BaseApplication.dataStore.getInt("low", 0));
        BaseApplication.dataStore.putInt("ad_sys", BaseApplication.dataStore.getInt("high", 0));
        activity.finish();
        Intent intent = new Intent("com.norrifen.a16.ppg_test");
        activity.sendBroadcast(intent);
        Intent upIntent = new Intent("com.norrifen.app.adjust_blood");
        activity.sendBroadcast(upIntent);
    }

    final PttTestActivity activity;
}
