package com.cb.wristband.activity;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

/**
 * Runs 200 ms after DFU completion: closes the progress dialog, reports success, then clears the notification.
 */
class PostCompleteRunnable implements Runnable {
   final DfuUpdateListener listener;

   PostCompleteRunnable(DfuUpdateListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.dismissProgressDialog();
      ToastUtils.showShortToast(R.string.dfu_SUCCESSFUL);
      this.listener.activity.cancelNotification();
   }
}
