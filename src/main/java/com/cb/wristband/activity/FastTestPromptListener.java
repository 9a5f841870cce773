/*
 * Dialog click listener that stores true under ecg_fast_test_prompt; the which argument is
 * ignored, so any button it is attached to does the same.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;

import com.cb.a16.base.BaseApplication;

class FastTestPromptListener implements DialogInterface.OnClickListener {
   final ECGWatchActivity activity;

   FastTestPromptListener(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      BaseApplication.dataStore.putBoolean("ecg_fast_test_prompt", true);
   }
}
