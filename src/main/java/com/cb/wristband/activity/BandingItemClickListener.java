/*
 * Handles a tap on a scanned device in the binding list. It first stops scanning and drops the
 * current BLE link, then routes the device by its advertised name. Names containing OTA open
 * DeviceUpdateActivity in OTA mode. For the MAC saved under "mac" it opens directly; for any other
 * OTA device it first stores a model string derived from the name. All other devices are bound
 * through BandingConnectRunnable after 200 ms.
 */
package com.cb.wristband.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;

class BandingItemClickListener implements AdapterView.OnItemClickListener {
    final BandingDeviceActivity activity;

    BandingItemClickListener(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.stopScan();


        activity.bleManager.disconnect();

        BluetoothDevice bluetoothDevice = activity.deviceListAdapter.getDeviceAt(position).getDevice();
        if (bluetoothDevice != null) {
            final String name = bluetoothDevice.getName();
            final String addr = bluetoothDevice.getAddress();

            // The stored MAC goes through formatMacAddress before it is compared with the scanned
            // address string below.
            String ota_addr = activity.formatMacAddress(BaseApplication.dataStore.getString("mac", ""));
            //在ota列表，连接ota设备,名字里面带有OTA
            if (name != null && name.contains("OTA")) {
                //在OTA时保存的mac地址存在
                if (addr.equals(ota_addr)) {
                    //直接进入连接OTA
                    Logger.debug("BandingDeviceActivity", "Find OTA device addr = " + addr + ",ota_address = " + ota_addr);

                    //在该处做判断连接的设备是否是绑定OTA设备
                    if (addr.equals(ota_addr)) {
                        Intent intent = new Intent(activity, DeviceUpdateActivity.class);
                        // This branch runs only when addr equals the saved MAC. bindingAddress is
                        // set from the same stored value by BandingScanResultRunnable, so it names
                        // the same device here.
                        intent.putExtra("address", activity.bindingAddress);
                        intent.putExtra("ota", true);
                        activity.startActivity(intent);
                    }

                } else {//在ota列表，连接纯ota设备

                    if (name.contains("A16A")) {
                        Log.d("devtrace", "device_name = " + name);
                        BaseApplication.dataStore.putString("model", "0A16_A");
                    } else if (name.contains("A16B")) {
                        Log.d("devtrace", "device_name = " + name);
                        BaseApplication.dataStore.putString("model", "0A16_B");
                    } else {
                        // The fallback model is the part of the name before the first hyphen. For
                        // example, "X1-OTA" has its hyphen at index 2 and stores "X1". A name
                        // without a hyphen gives length 0 and stores an empty model.
                        int index = name.indexOf("-");
                        int length = index >= 0 ? index : 0;
                        BaseApplication.dataStore.putString("model", name.substring(0, length));
                    }
                    //其他设备
                    Intent intent = new Intent(activity, DeviceUpdateActivity.class);
                    // nobounddevice marks an update for a device other than the saved one, which
                    // is why the scanned addr is passed here instead of bindingAddress.
                    intent.putExtra("nobounddevice", true);
                    intent.putExtra("address", addr);
                    intent.putExtra("ota", true);

                    activity.startActivity(intent);


                }
            } else {
                // Binding waits 200 ms on a Handler created on the calling thread, which is the UI
                // thread for list item clicks.
                new Handler().postDelayed(new BandingConnectRunnable(this,bluetoothDevice), 200);
            }
        }
    }
}
