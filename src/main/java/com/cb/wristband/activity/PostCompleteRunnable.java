package com.cb.wristband.activity;

/**
 * Runs 200 ms after DFU completion: calls onUpdateTimeout, then clears the notification.
 */
class PostCompleteRunnable implements Runnable {
   final DfuUpdateListener listener;

   PostCompleteRunnable(DfuUpdateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.onUpdateTimeout();
      this.listener.activity.cancelNotification();
   }
}
