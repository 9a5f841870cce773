/*
 * Receives GATT events for BluetoothLeService and drives its connection sequence. A successful
 * connect starts service discovery, and discovery parses the services and calls
 * readFirmwareVersion. A completed 2A26 read then triggers readModelNumber, and a completed 2A24
 * read starts enabling channels. Each descriptor write enables the next channel until the list is
 * empty; the service then becomes ready and reports state 104. Notifications go to the data
 * listeners and clear the matching command. Failures store the status in service.state with a flag
 * bit set, and most callbacks end by waking threads waiting on service.lock.
 */
package com.cb.a16.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;

import java.util.Iterator;

class GattCallback extends BluetoothGattCallback {
    final BluetoothLeService service;

    GattCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Standard Battery Level characteristic: its first byte is broadcast and stored; it is not
        // a command frame, so it does not go to listeners.
        if(characteristic.getUuid().toString().equals("00002a19-0000-1000-8000-00805f9b34fb")) {
            byte[] batteryValue = characteristic.getValue();
            Intent intent = new Intent("com.norrifen.a16.battary");
            intent.putExtra("battary", batteryValue[0]);
            this.service.sendBroadcast(intent);
            // 记录电池电量
            BaseApplication.dataStore.put("capy", batteryValue[0]);
            return;
        }

        // Other characteristics carry command frames. The same bytes go to each listener in turn
        // until one returns true.
        byte[] value = characteristic.getValue();
        Iterator iterator = this.service.listeners.iterator();

        // Dispatch until one listener consumes the data
        while(iterator.hasNext()) {
            DataListener listener = (DataListener)iterator.next();
            if(listener.onData(characteristic.getValue())) {
                break;
            }
        }

        byte command;
        // Frames that start with 127 hold the command id in their second byte, and others hold it
        // in the first. For example, {127, 83, ...} and {83, ...} both match command 83.
        if(value[0] == 127) {
            command = value[1];
        } else {
            command = value[0];
        }

        // A match counts as the reply to a queued command, so it leaves commandQueue,
        // CommandCheckRunnable no longer finds it, and the next write is started.
        if(this.service.commandQueue.contains(Integer.valueOf(command))) {
            this.service.commandQueue.remove(Integer.valueOf(command));
            this.service.handler.sendEmptyMessage(10008);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.debug("A16", "onCharacteristicRead status: " + status);
        // Status 0 is GATT success. getChannelIndex maps the UUID to a channel index, and only a
        // non-negative index reaches dataListener.
        if(status == 0) {
            int type = this.service.getChannelIndex(characteristic.getUuid().toString());
            Logger.debug("A16-firm", "getBleInfoType: " + type);

            if(this.service.dataListener != null && type >= 0) {
                byte[] value = characteristic.getValue();
                Logger.debug("A16-firm", "type: " + type + " bleInfoListener: " + new String(value));
                this.service.dataListener.onIndexedData(type, value);
            }

            // The reads are chained: a completed 2A26 read starts readModelNumber, and a completed
            // 2A24 read starts the channel enabling that onDescriptorWrite continues.
            if(type == this.service.getChannelIndex("00002A26-0000-1000-8000-00805F9B34FB")) {
                this.service.readModelNumber();
            } else if(type == this.service.getChannelIndex("00002A24-0000-1000-8000-00805F9B34FB")) {
                this.service.enableNextChannel();
            }
        } else {
            // A failed read is stored as its status with bit 0x4000 set; for example, status 8
            // becomes 0x4008. The lock is still notified after a failure.
            this.service.state = status | 0x4000;
        }

        synchronized(this.service.lock) {
            this.service.lock.notifyAll();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        Logger.debug("A16", "onCharacteristicWrite status: " + status + ",characteristic=" + characteristic.getUuid());
        // Completion is handed to the service handler as message 10007, which runs onWriteComplete
        // whatever the status.
        this.service.handler.sendEmptyMessage(10007);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Logger.debug("A16", "onConnectionStateChange newState: " + newState + ",address=" + gatt.getDevice().getAddress());
        // Status 0 is success, and newState uses the BluetoothProfile values: 2 is connected and 0
        // is disconnected.
        if(status == 0) {
            this.service.connectionStatus = newState;
            if(newState == 2) {
                Logger.info("A16", "BluetoothLeService Attempting to start service discovery");
                // initChannelList runs here and again on disconnect, so each connection starts
                // with a freshly initialised channel list.
                this.service.initChannelList();
                this.service.bluetoothGatt.discoverServices();
            } else if(newState == 0) {
                Logger.info("A16", "BluetoothLeService  Disconnected from GATT server.");
                this.service.initChannelList();
                this.service.busy = false;
                this.service.ready = false;
                this.service.writing = false;
                // All pending writes and commands are dropped before close(). A clean disconnect
                // keeps the auto-reconnect setting as it is, so a disconnect by the user stays.
                this.service.writeQueue.clear();
                this.service.commandQueue.clear();
                this.service.close();
            }

            if(this.service.statusListener != null) {
                this.service.statusListener.onState(newState);
            }
        } else {
            // A failed state change clears the same flags and writeQueue but keeps commandQueue.
            // It also forces auto-reconnect on, drops the gatt reference and reports state 0.
            this.service.state = status | 0x4000;
            this.service.busy = false;
            this.service.ready = false;
            this.service.writing = false;
            this.service.writeQueue.clear();
            this.service.setAutoReconnect(true);
            this.service.close();
            this.service.bluetoothGatt = null;
            this.service.connectionStatus = 0;
            if(this.service.statusListener != null) {
                this.service.statusListener.onState(this.service.connectionStatus);
            }
        }

        // Waiters on service.lock are woken after every state change, whether it succeeded or
        // failed.
        synchronized(this.service.lock) {
            this.service.lock.notifyAll();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        Logger.debug("A16", "onDescriptorWrite status: " + status + ",descriptor =" + descriptor.getUuid());
        // Each descriptor write, whatever its status, enables the next channel. The link is marked
        // ready only when the channel list is empty.
        if(!this.service.isChannelListEmpty()) {
            this.service.enableNextChannel();
        } else {
            Logger.info("A16", "onDescriptorWrite isAllChanelReadEnabled == true");
            // ready is set before the lock is notified, so woken waiters see it.
            this.service.ready = true;
            synchronized(this.service.lock) {
                this.service.lock.notifyAll();
            }

            if(this.service.statusListener != null) {
                this.service.statusListener.onState(104);
            }
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Logger.debug("A16", "BluetoothLeService onServicesDiscovered : status =" + status);
        Logger.debug("A16-device", "onServiceDiscovered status: " + status);
        // On success, busy stays true through the read chain that readFirmwareVersion starts.
        if(status == 0) {
            this.service.parseServices(this.service.getServices());
            this.service.busy = true;
            this.service.readFirmwareVersion();
        } else {
            Logger.error("A16", "BluetoothLeService onServicesDiscovered received: " + status);
            this.service.busy = false;
            // A failed discovery stores its status with bit 0x8000 set and disconnects, which
            // leads back to onConnectionStateChange.
            this.service.state = 0x8000 | status;
            gatt.disconnect();
        }

        synchronized(this.service.lock) {
            this.service.lock.notifyAll();
        }
    }
}
