/*
 * Receives BLE scan results on the scanner's callback thread. Each result is moved onto the UI
 * thread as a BandingScanResultRunnable, which decides whether to launch OTA or add the device to
 * the list.
 */
package com.cb.wristband.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BandingLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final BandingDeviceActivity activity;

    BandingLeScanCallback(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // the delay task will not execute if we have found device
        activity.scanHandler.removeCallbacks(activity.scanTimeoutTask);
        activity.runOnUiThread(new BandingScanResultRunnable(this, device, scanRecord, rssi));
    }
}
