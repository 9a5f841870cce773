/*
 * Pairs a Bluetooth device found by a scan with its signal strength (RSSI), and compares results
 * by device alone.
 */
package com.cb.a16.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描结果
 */
public class BleScanResult {
    /**
     * 蓝牙对象
     */
    private BluetoothDevice device;
    /**
     * 信号强度
     */
    private int rssi;

    public BleScanResult() {

    }

    public BleScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Results are equal when their devices are equal, whatever their RSSI, so a repeated hit from
     * one device matches the earlier entry; any other type falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BleScanResult) {
            return device.equals(((BleScanResult) o).getDevice());
        } else
            return super.equals(o);
    }
}
