/*
 * On cancel, puts the report id in the static ECGReportAllActivity.ecgDataPath rather than in the
 * intent, opens that screen from activityContext, and finishes the ECG screen.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.ecg.view.CancelListener;

class OpenReportCallback implements CancelListener {
   final ECGWatchActivity activity;
   private final String reportId;

   OpenReportCallback(ECGWatchActivity activity, String reportId) {
      this.activity = activity;
      this.reportId = reportId;
   }

   @Override
   public void onCancel() {
      ECGReportAllActivity.ecgDataPath = this.reportId;
      Intent intent = new Intent(this.activity.activityContext, ECGReportAllActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
