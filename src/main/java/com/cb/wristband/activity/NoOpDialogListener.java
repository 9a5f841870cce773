/*
 * Dialog click listener with an empty body; the activity reference it keeps is never read.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
   final ECGWatchActivity activity;

   NoOpDialogListener(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
