/*
 * Click listener that closes the test screen by finishing the ECGTestActivity it was given.
 */
package com.cb.wristband.activity;

import android.view.View;

class TestCloseClickListener implements View.OnClickListener {
   final ECGTestActivity activity;

   TestCloseClickListener(ECGTestActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
