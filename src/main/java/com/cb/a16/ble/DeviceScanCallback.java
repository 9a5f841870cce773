/*
 * LE scan callback that records each newly seen device and broadcasts it with its RSSI. When the
 * bound address appears, it stops the scan, cancels the scan timeout (10003), reports state 101
 * and asks the handler to connect (10004).
 */
package com.cb.a16.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final BluetoothLeService service;

    DeviceScanCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String address = device.getAddress();
        // ServiceHandler clears deviceList at each scan start, so each device is broadcast once
        // per scan.
        if(!this.service.deviceList.contains(device)) {
            this.service.deviceList.add(device);
            this.service.broadcastDeviceFound(address, rssi);
        }

        if(address.equalsIgnoreCase(this.service.deviceAddress)) {
            this.service.handler.removeMessages(10003);
            this.service.bluetoothAdapter.stopLeScan(this.service.scanCallback);
            if(this.service.statusListener != null) {
                this.service.statusListener.onState(101);
            }

            this.service.handler.sendEmptyMessage(10004);
        }
    }
}
