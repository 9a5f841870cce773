/*
 * Click listener that closes the about screen by finishing the AboutAppActivity it was given.
 */
package com.cb.wristband.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
   final AboutAppActivity activity;

   AboutCloseListener(AboutAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
