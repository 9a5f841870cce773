/*
 * Receives BLE broadcasts for the ECG screen: data updates with data_type 210 pass their byte
 * payload to handlePacket, and state-change broadcasts make the activity refresh its state.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.Logger;

class WatchBroadcastReceiver extends BroadcastReceiver {
   final ECGWatchActivity activity;

   WatchBroadcastReceiver(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
         // Other data types are dropped; a missing data_type extra reads as 0 and is dropped too.
         if(intent.getIntExtra("data_type", 0) == 210) {
            byte[] data = intent.getByteArrayExtra("data");
            Logger.debug("ecgA16", "--心率--" + ByteUtils.bytesToHex(data));
            this.activity.handlePacket(data);
         }
      } else if(action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
         this.activity.refreshState();
      }

   }
}
