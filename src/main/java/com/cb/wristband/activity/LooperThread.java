/*
 * Background thread that prepares its own Looper, creates a LooperMessageHandler on it and stores
 * that handler in the activity's handler field, then loops until quitLooper stops it. The handler
 * field is only set once run has started, so messages cannot be sent to it before then.
 */
package com.cb.wristband.activity;

import android.annotation.SuppressLint;
import android.os.Looper;

@SuppressLint({"HandlerLeak"})
class LooperThread extends Thread {
   final ECGWatchActivity activity;
   private Looper looper;

   public LooperThread(ECGWatchActivity activity, String name) {
      super(name);
      this.activity = activity;
   }

   public void quitLooper() {
      if(this.looper != null) {
         this.looper.quit();
         this.looper = null;
      }

   }

   @Override
   public void run() {
      Looper.prepare();
      this.looper = Looper.myLooper();
      this.activity.handler = new LooperMessageHandler(this);
      Looper.loop();
   }
}
