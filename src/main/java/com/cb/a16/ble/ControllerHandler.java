/*
 * Handler for BleManager: message 1 stores the BluetoothLeService singleton in owner.bleService
 * and then calls registerCallbacks; other messages do nothing.
 */
package com.cb.a16.ble;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {
    final BleManager owner;

    ControllerHandler(BleManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                this.owner.bleService = BluetoothLeService.getInstance();
                this.owner.registerCallbacks();
            default:
        }
    }
}
