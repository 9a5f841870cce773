package com.cb.a16.ble;

import android.os.Binder;

/**
 * Binder that holds the BluetoothLeService it was created with.
 */
public class LocalBinder extends Binder {
    final BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }
}
