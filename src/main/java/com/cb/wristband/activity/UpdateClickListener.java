/*
 * Starts an update from the button: outside OTA mode it first downloads the ROM, while in OTA mode
 * it prepares the ROM file for the stored address.
 */
package com.cb.wristband.activity;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
   final DeviceUpdateActivity activity;

   UpdateClickListener(DeviceUpdateActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(!this.activity.otaMode) {
         this.activity.downloadRom();
      } else {
         this.activity.initRomFile(this.activity.address);
      }

   }
}
