/*
 * Key listener for the update dialog that cancels the update on the back key and returns false, so
 * the dialog still handles the key itself.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
   final DeviceUpdateActivity activity;

   DialogKeyListener(DeviceUpdateActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Back key
      if(keyCode == 4) {
         this.activity.cancelUpdate();
      }

      return false;
   }
}
