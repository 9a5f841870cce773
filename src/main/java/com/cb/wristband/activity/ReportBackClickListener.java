/*
 * Click listener that closes the report screen by finishing the ECGReportAllActivity it holds.
 */
package com.cb.wristband.activity;

import android.view.View;

class ReportBackClickListener implements View.OnClickListener {
   final ECGReportAllActivity activity;

   ReportBackClickListener(ECGReportAllActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
