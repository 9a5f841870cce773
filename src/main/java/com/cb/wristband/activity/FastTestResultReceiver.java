/*
 * Receiver on ECGTestActivity that moves its pager to the second page when the
 * show_fast_test_result broadcast arrives, and does nothing while pager is still null.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FastTestResultReceiver extends BroadcastReceiver {
   final ECGTestActivity activity;

   FastTestResultReceiver(ECGTestActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if("show_fast_test_result".equals(intent.getAction()) && this.activity.pager != null) {
         this.activity.pager.setCurrentItem(1);
      }

   }
}
