/*
 * Message loop of BluetoothLeService that runs scanning, connecting and write-queue steps on one
 * thread. In the scan cycle, 10002 starts a scan with a 20-second timeout, 10003 ends it and
 * retries startTask after five seconds, and 10004 stops any scan and connects to deviceAddress.
 * Messages 10006 and 10008 run processWriteQueue, while 10007 runs onWriteComplete. Message 10001
 * disconnects, and 20 toggles the notification listener.
 */
package com.cb.a16.ble;

import android.os.Handler;
import android.os.Message;

import com.cb.health.utils.Logger;

class ServiceHandler extends Handler {
    final BluetoothLeService service;

    ServiceHandler(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 20:
                this.service.toggleNotificationListener();
                break;
            case 10001:
                this.service.disconnect();
                break;
            case 10002:
                // paused is true while a scan runs, so a second 10002 is ignored. The device list
                // is cleared so DeviceScanCallback broadcasts each device again.
                if(!this.service.paused) {
                    this.service.paused = true;
                    this.service.deviceList.clear();
                    this.service.handler.sendEmptyMessageDelayed(10003, 20000L);
                    this.service.bluetoothAdapter.startLeScan(this.service.scanCallback);
                    if(this.service.statusListener != null) {
                        this.service.statusListener.onState(100);
                    }
                }
                break;
            case 10003:
                // This timeout acts only while scanning. DeviceScanCallback removes it once the
                // bound device is found.
                if(this.service.paused) {
                    this.service.broadcastAction("com.cb.ble.ACTION_STOP_SCAN");
                    this.service.handler.removeMessages(10003);
                    this.service.bluetoothAdapter.stopLeScan(this.service.scanCallback);
                    this.service.paused = false;
                    this.service.handler.postDelayed(this.service.startTask, 5000L);
                }
                break;
            case 10004:
                if(this.service.paused) {
                    Logger.debug("A16", "---CONNECT_DEVICE--mScaning =" + this.service.paused);
                    this.service.bluetoothAdapter.stopLeScan(this.service.scanCallback);
                    this.service.handler.removeMessages(10003);
                    this.service.paused = false;
                }

                // The connection is attempted even when no scan was running.
                this.service.broadcastAction("com.cb.ble.ACTION_GATT_CONNECTING");
                this.service.connect(this.service.deviceAddress);
                break;
            case 10006:
                this.service.processWriteQueue();
                break;
            case 10007:
                this.service.onWriteComplete();
                break;
            case 10008:
                this.service.processWriteQueue();
                break;
            default:
                break;
        }

    }
}
