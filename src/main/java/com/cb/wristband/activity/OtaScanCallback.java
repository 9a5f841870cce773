/*
 * BLE scan callback that looks for the device in OTA mode. Devices with a null name or without OTA
 * in the name are skipped. A match also needs an address equal to computeTargetAddress applied to
 * the saved mac.
 */
package com.cb.wristband.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;

class OtaScanCallback implements BluetoothAdapter.LeScanCallback {
   final DeviceUpdateActivity activity;

   OtaScanCallback(DeviceUpdateActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      String name = device.getName();
      if(name != null) {
         String address = device.getAddress();
         if(name.contains("OTA")) {
            String otaAddress = this.activity.computeTargetAddress(BaseApplication.dataStore.getString("mac", ""));
            Logger.debug("test", "ota_address =" + otaAddress);
            // Scanning stops before the update is handed to the UI thread with runOnUiThread,
            // since onLeScan may be called on another thread.
            if(address.equals(otaAddress)) {
               this.activity.stopScan();
               this.activity.runOnUiThread(new OtaFoundRunnable(this));
            }
         }
      }

   }
}
