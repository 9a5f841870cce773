package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.ecg.view.CancelListener;

/**
 * Saves the calibration when the confirm dialog fires onCancel.
 */
class AdjustConfirmListener implements CancelListener {
    AdjustConfirmListener(PttTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        BaseApplication.prefs.putInt("adjust_ok", 1);
        // The low and high values become the calibration values. Either one is stored as 0 if it
        // is missing.
        BaseApplication.prefs.putInt("ad_dia", BaseApplication.prefs.getInt("low", 0));
        BaseApplication.prefs.putInt("ad_sys", BaseApplication.prefs.getInt("high", 0));
        activity.finish();
        // finish() does not return early, so both broadcasts are still sent.
        Intent intent = new Intent("com.norrifen.a16.ppg_test");
        activity.sendBroadcast(intent);
        Intent upIntent = new Intent("com.norrifen.app.adjust_blood");
        activity.sendBroadcast(upIntent);
    }

    final PttTestActivity activity;
}
