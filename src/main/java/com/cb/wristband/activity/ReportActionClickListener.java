/*
 * Click listener on the report screen that calls shareReport on ECGReportAllActivity when its view
 * is tapped.
 */
package com.cb.wristband.activity;

import android.view.View;

class ReportActionClickListener implements View.OnClickListener {
   final ECGReportAllActivity activity;

   ReportActionClickListener(ECGReportAllActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.shareReport();
   }
}
