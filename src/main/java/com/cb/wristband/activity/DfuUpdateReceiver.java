/*
 * Drives the firmware update screen from broadcasts. Entering DFU mode stores once_unbind and
 * starts a scan. Connection state 2 refreshes the version display. A finished firmware download
 * either prepares the ROM file for the stored address when otaMode is set, or sends the update
 * command to the band.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;
import com.cb.health.utils.Constants;

class DfuUpdateReceiver extends BroadcastReceiver {
    final DeviceUpdateActivity updateActivity;

    DfuUpdateReceiver(DeviceUpdateActivity activity) {
        this.updateActivity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_DFU_MODE")) {
            BaseApplication.dataStore.putBoolean("once_unbind", true);
            Logger.debug("A16-bleota", "receice the broadcast and start install blerom");
            this.updateActivity.startScan();
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            // The default of 12345 can never equal 2, so an intent without a state extra is
            // ignored.
            if (intent.getIntExtra("state", 12345) == 2) {
                this.updateActivity.refreshVersionInfo();
            }
        } else if (action.equals(Constants.ACTION_BLE_DFU)) {
            Logger.debug("A16-bleota", "download the file success! ");
            if (this.updateActivity.otaMode) {
                this.updateActivity.initRomFile(this.updateActivity.address);
            } else {
                this.updateActivity.sendUpdateCommand();
            }
        }
    }
}
