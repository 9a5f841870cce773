/*
 * Runs on the LooperThread's looper, so buffer saving happens off the UI thread; message 10000
 * calls saveBuffer(false, false), 20000 calls saveBuffer(true, false), and other messages are
 * ignored.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;

class LooperMessageHandler extends Handler {
   final LooperThread thread;

   LooperMessageHandler(LooperThread thread) {
      this.thread = thread;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 10000:
         this.thread.activity.saveBuffer(false, false);
         return;
      case 20000:
         this.thread.activity.saveBuffer(true, false);
         return;
      default:
      }
   }
}
