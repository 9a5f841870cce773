/*
 * Runs 200 ms after a final update error and only clears the update notification.
 */
package com.cb.wristband.activity;

class ResetUiRunnable implements Runnable {
   final DfuUpdateListener listener;

   ResetUiRunnable(DfuUpdateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.cancelNotification();
   }
}
