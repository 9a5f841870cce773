package com.cb.wristband.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Passes the band's data frames to SilentActivity.
 */
class SilentDataReceiver extends android.content.BroadcastReceiver {
    SilentDataReceiver(SilentActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cb.ble.ACTION_DATA_UPDATE".equals(action)) {
            byte rawdata[] = intent.getByteArrayExtra("data");
            // rawdata is null if the "data" extra is missing, and onDataReceived receives it
            // unchecked.
            activity.onDataReceived(rawdata);
        }
    }

    final SilentActivity activity;
}
