/*
 * Click listener that closes the update screen by finishing the DeviceUpdateActivity passed to it.
 */
package com.cb.wristband.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
   final DeviceUpdateActivity activity;

   FinishClickListener(DeviceUpdateActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
