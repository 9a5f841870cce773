/*
 * Posted to the UI thread by OtaScanCallback once the OTA device is found; it starts ROM
 * preparation and the update.
 */
package com.cb.wristband.activity;

class OtaFoundRunnable implements Runnable {
   final OtaScanCallback scanCallback;

   OtaFoundRunnable(OtaScanCallback scanCallback) {
      this.scanCallback = scanCallback;
   }

   @Override
   public void run() {
      this.scanCallback.activity.prepareRomAndUpdate();
   }
}
