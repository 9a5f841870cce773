/*
 * Checks once a second for fresh ECG data: if more than 2000 ms have passed since lastDataTime it
 * sends message 2, otherwise it reposts timeoutTask for another second.
 */
package com.cb.wristband.activity;

class HeartRateTimeoutRunnable implements Runnable {
   final ECGWatchActivity activity;

   HeartRateTimeoutRunnable(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(System.currentTimeMillis() - this.activity.lastDataTime > 2000L) {
         this.activity.timeoutHandler.sendEmptyMessage(2);
      } else {
         this.activity.timeoutHandler.postDelayed(this.activity.timeoutTask, 1000L);
      }
   }
}
