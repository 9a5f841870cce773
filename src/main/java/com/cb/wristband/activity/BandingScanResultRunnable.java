/*
 * Processes one BLE scan result on the UI thread. It refreshes the activity's bindingAddress from
 * the stored MAC, then opens DeviceUpdateActivity in OTA mode when the result is that saved device
 * advertising an OTA name. Every named result other than the bound device may also be added to the
 * scan list. A device is listed when its scan record passes DateUtils.hasValidHeader, or failing
 * that, when its name contains a model from DeviceConfig.supportedModels.
 */
package com.cb.wristband.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BleScanResult;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.DeviceConfig;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;

import java.util.List;

class BandingScanResultRunnable implements Runnable {
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final int rssi;
    final BandingLeScanCallback callback;

    BandingScanResultRunnable(BandingLeScanCallback callback, BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.callback = callback;
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    @Override
    public void run() {

        String addr = device.getAddress(); //扫描到的设备名字和地址
        String name = device.getName();
        // bindingAddress is recomputed for every result, so it follows the current stored value.
        // BandingItemClickListener later reads it for its OTA intent.
        callback.activity.bindingAddress = callback.activity.formatMacAddress(BaseApplication.dataStore.getString("mac", ""));
        Logger.debug("BandingDeviceActivity", "ota_address = " + callback.activity.bindingAddress);

        Log.d("devtrace", "name = " + name + " addr = " + addr);
        // Results with no advertised name are dropped entirely: no OTA launch and no list entry.
        if (name != null) {

            if (name.contains("OTA")) {


                // A null or empty bindingAddress skips the OTA launch, so only a saved address can
                // trigger it.
                if (callback.activity.bindingAddress != null && !callback.activity.bindingAddress.isEmpty()) {
                    Log.d("devtrace", "ota_address = " + callback.activity.bindingAddress);
                    //绑定的OTA设备
                    if (addr.equals(callback.activity.bindingAddress)) {
                        Intent intent = new Intent(callback.activity, DeviceUpdateActivity.class);
                        intent.putExtra("address", callback.activity.bindingAddress);
                        intent.putExtra("ota", true);
                        callback.activity.startActivity(intent);
                    }

                }
            }
            // OTA-named results also fall through to this point, so they can be listed as well as
            // launch the update screen.
            String bound_addr = BoundDevice.getInstance().getAddress();//绑定设备的mac地址
            // A result whose address equals the bound device's address is never added to the list.
            if (!addr.equals(bound_addr)) {
                boolean validHeader = DateUtils.hasValidHeader(scanRecord);
                if (validHeader) {
                    BleScanResult bleScanResult = new BleScanResult(device, rssi);
                    callback.activity.deviceListAdapter.addDevice(bleScanResult);
                    callback.activity.deviceListAdapter.notifyDataSetChanged();
                } else {
                    // one entry is added for every supported model the name contains
                    for (String model : (List<String>) DeviceConfig.supportedModels) {
                        if (name.contains(model)) {
                            BleScanResult bleScanResult = new BleScanResult(device, rssi);
                            callback.activity.deviceListAdapter.addDevice(bleScanResult);
                            callback.activity.deviceListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    }
}
