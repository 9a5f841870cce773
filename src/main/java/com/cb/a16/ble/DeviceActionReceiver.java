/*
 * Broadcast receiver that acts only on intents about the service's current device: it marks the
 * connection as disconnected (status 0) and wakes every thread waiting on the service lock.
 */
package com.cb.a16.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Logger;

class DeviceActionReceiver extends BroadcastReceiver {
    final BluetoothLeService service;

    DeviceActionReceiver(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // Addresses are compared exactly here, unlike the case-insensitive match in
        // DeviceScanCallback.
        if(device.getAddress().equals(this.service.deviceAddress)) {
            Logger.info("A16", "Action received: " + intent.getAction());
            this.service.connectionStatus = 0;
            synchronized(this.service.lock) {
                this.service.lock.notifyAll();
            }

        }
    }
}
