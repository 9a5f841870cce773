/*
 * Cancel callback for a report dialog that opens ECGTestActivity and finishes the report screen,
 * so it is not left on the back stack.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.ecg.view.CancelListener;

class ReportNavigateListener implements CancelListener {
   final ECGReportAllActivity activity;

   ReportNavigateListener(ECGReportAllActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel() {
      Intent intent = new Intent(this.activity, ECGTestActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
