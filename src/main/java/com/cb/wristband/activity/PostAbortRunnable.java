/*
 * Runs 100 ms after an aborted update, reporting failure through onUpdateFailed and then clearing
 * the notification.
 */
package com.cb.wristband.activity;

class PostAbortRunnable implements Runnable {
   final DfuUpdateListener listener;

   PostAbortRunnable(DfuUpdateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.onUpdateFailed();
      this.listener.activity.cancelNotification();
   }
}
