/*
 * Defers binding of a tapped Bluetooth device. BandingItemClickListener posts this runnable with a
 * delay, and run passes the device to the activity's bindDevice through the listener's activity
 * reference.
 */
package com.cb.wristband.activity;

import android.bluetooth.BluetoothDevice;

class BandingConnectRunnable implements Runnable {
    private final BluetoothDevice bluetoothDevice;
    final BandingItemClickListener listener;

    BandingConnectRunnable(BandingItemClickListener listener, BluetoothDevice device) {
        this.listener = listener;
        this.bluetoothDevice = device;
    }

    @Override
    public void run() {
        listener.activity.bindDevice(bluetoothDevice);
    }
}
