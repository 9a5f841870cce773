package com.cb.wristband.activity;

import android.view.View;
import android.widget.AdapterView;

class EcgIntervalSelectedListener implements AdapterView.OnItemSelectedListener {
   final ECGWatchActivity activity;

   EcgIntervalSelectedListener(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Position 0 (normal) is 120 s with testMode 0, 1 (slow) is 60 s with testMode 1, 2 (fast) is
      // 30 s with testMode 2. Only the two shorter ones show the fast-test prompt.
      switch(position) {
      case 0:
         this.activity.testMode = 0;
         this.activity.countdown.setTime(120L);
         return;
      case 1:
         this.activity.testMode = 1;
         this.activity.countdown.setTime(60L);
         this.activity.showFastTestPrompt();
         return;
      case 2:
         this.activity.testMode = 2;
         this.activity.countdown.setTime(30L);
         this.activity.showFastTestPrompt();
         return;
      default:
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
