/*
 * Confirm callback for a report dialog; confirming only finishes ECGReportAllActivity and starts
 * no other screen.
 */
package com.cb.wristband.activity;

import com.cb.ecg.view.ConfirmListener;

class ReportCloseListener implements ConfirmListener {
   final ECGReportAllActivity activity;

   ReportCloseListener(ECGReportAllActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConfirm() {
      this.activity.finish();
   }
}
