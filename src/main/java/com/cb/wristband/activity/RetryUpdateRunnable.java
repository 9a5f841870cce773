/*
 * Runs 2 s after a retryable update error and restarts the update through startNormalUpdate.
 */
package com.cb.wristband.activity;

class RetryUpdateRunnable implements Runnable {
   final DfuUpdateListener listener;

   RetryUpdateRunnable(DfuUpdateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.startNormalUpdate();
   }
}
