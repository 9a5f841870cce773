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
      // Position 0 is 30 s with testMode 2, 1 is 60 s with testMode 1, 2 is 120 s with testMode 0.
      // Only the two shorter ones show the fast-test prompt.
      switch(position) {
      case 0:
         this.activity.testMode = 2;
         this.activity.countdown.setDuration(30L);
         this.activity.showFastTestPrompt();
         return;
      case 1:
         this.activity.testMode = 1;
         this.activity.countdown.setDuration(60L);
         this.activity.showFastTestPrompt();
         return;
      case 2:
         this.activity.testMode = 0;
         this.activity.countdown.setDuration(120L);
         return;
      default:
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
