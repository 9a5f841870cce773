/*
 * Routes BLE broadcasts to DeviceActivity: data updates go raw to onDataReceived, and
 * connection-state changes refresh the device info. A third broadcast sets the new-version
 * indicator from BleUpdateUtils.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.BleUpdateUtils;

class DeviceReceiver extends BroadcastReceiver {
    final DeviceActivity deviceActivity;

    DeviceReceiver(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        byte[] data;
        if ("com.cb.ble.ACTION_DATA_UPDATE".equals(action)) {
            data = intent.getByteArrayExtra("data");
            this.deviceActivity.onDataReceived(data);
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            intent.getIntExtra("state", 1111);
            this.deviceActivity.updateDeviceInfo();
        } else if ("com.norrifen.i_band.ble".equals(action)) {
            // When an update is needed, the heart icon is made visible (0) and haveNewVersion is
            // set. Otherwise the icon becomes invisible (4) but keeps its layout space, and the
            // flag is cleared.
            if (BleUpdateUtils.isBleUpdateNeeded()) {
                this.deviceActivity.heartIcon.setVisibility(0);
                this.deviceActivity.haveNewVersion = true;
                return;
            }
            this.deviceActivity.heartIcon.setVisibility(4);
            this.deviceActivity.haveNewVersion = false;
        }
    }
}
