/*
 * Runnable that, while auto-reconnect is enabled, reinitialises the service and, if it is
 * disconnected and no scan is running, reloads the bound device address and asks the service
 * handler to start a scan with message 10002.
 */
package com.cb.a16.ble;

import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.Logger;

class AutoReconnectRunnable implements Runnable {
    final BluetoothLeService service;

    AutoReconnectRunnable(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Logger.debug("A16", "autoConnectRunable run.... mIsAutoReconnect =" + this.service.isAutoReconnect() + ",mConnectionState=" + this.service.connectionStatus);
        if (this.service.isAutoReconnect()) {
            this.service.initialize2();
            // connectionStatus 0 means disconnected, and paused is set by ServiceHandler while a
            // scan runs, so an active scan is not restarted here.
            if (this.service.connectionStatus == 0 && !this.service.paused) {
                this.service.deviceAddress = BoundDevice.getInstance().getAddress();
                if (this.service.deviceAddress != null && !this.service.deviceAddress.isEmpty()) {
                    this.service.handler.sendEmptyMessage(10002);
                } else {
                    Logger.error("A16", "mBluetoothDeviceAddress == null 不能自动重连");
                }
            }

        }
    }
}
