/*
 * Message handler for the binding activity. Message 1 makes the BLE manager connect to the address
 * of the activity's current bluetoothDevice, and every other message is ignored.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;

class BandingHandler extends Handler {
    final BandingDeviceActivity activity;

    BandingHandler(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // bluetoothDevice must already be set when message 1 arrives, or getAddress is
                // called on null.
                activity.bleManager.connectBoundDevice(activity.bluetoothDevice.getAddress());
                break;

            default:
                break;

        }
    }
}
