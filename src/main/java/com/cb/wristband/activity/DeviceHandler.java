/*
 * Main-thread message handler for DeviceActivity: a message with what == 10 stops the running
 * measurement, and every other code is ignored.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;

class DeviceHandler extends Handler {
    final DeviceActivity deviceActivity;

    DeviceHandler(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                this.deviceActivity.stopMeasure();
            default:
        }
    }
}
