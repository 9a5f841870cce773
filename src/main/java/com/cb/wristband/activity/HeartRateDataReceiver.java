/*
 * Broadcast receiver that forwards the data byte array of each com.cb.ble.ACTION_DATA_UPDATE
 * broadcast to the heart-rate screen's onDataReceived. Broadcasts with any other action are
 * ignored.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeartRateDataReceiver extends BroadcastReceiver
{
    final HeartRateMonitorActivity activity;

    HeartRateDataReceiver(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if ("com.cb.ble.ACTION_DATA_UPDATE".equals(intent.getAction()))
        {
            // The array is passed on as read, so it is null when the extra is missing.
            byte[] data = intent.getByteArrayExtra("data");
            activity.onDataReceived(data);
        }
    }
}
