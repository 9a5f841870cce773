/*
 * Turns a tab check into a pager move: the two known radio button ids select page 0 and page 1,
 * and any other id leaves the pager as it is. ReportPageChangeListener does the reverse.
 */
package com.cb.wristband.activity;

import android.widget.RadioGroup;

class ReportTabCheckListener implements RadioGroup.OnCheckedChangeListener {
   final ECGReportAllActivity activity;

   ReportTabCheckListener(ECGReportAllActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      switch(checkedId) {
      case 2131362086:
         this.activity.pager.setCurrentItem(0);
         return;
      case 2131362087:
         this.activity.pager.setCurrentItem(1);
         return;
      default:
      }
   }
}
