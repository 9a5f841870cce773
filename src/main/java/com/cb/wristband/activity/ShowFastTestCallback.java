/*
 * On cancel, broadcasts show_fast_test_result, the action FastTestResultReceiver handles to show
 * the result page, then finishes the ECG screen.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.ecg.view.CancelListener;

class ShowFastTestCallback implements CancelListener {
   final ECGWatchActivity activity;

   ShowFastTestCallback(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel() {
      Intent intent = new Intent("show_fast_test_result");
      this.activity.sendBroadcast(intent);
      this.activity.finish();
   }
}
