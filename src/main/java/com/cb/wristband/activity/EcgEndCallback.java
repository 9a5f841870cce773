/*
 * When the test timer completes, broadcasts the end-heart action, stores today's date as
 * yyyy-MM-dd under test_time, and sends message 10000 to the activity's timeoutHandler.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.pridalor.mobile.OnTimeCompleteListener;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.DateUtils;

class EcgEndCallback implements OnTimeCompleteListener {
   final ECGWatchActivity activity;

   EcgEndCallback(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onTimeComplete() {
      Intent intent = new Intent("notifybluetootch_endheart_action");
      this.activity.sendBroadcast(intent);
      BaseApplication.dataStore.putString("test_time", DateUtils.formatNow("yyyy-MM-dd"));
      this.activity.timeoutHandler.sendEmptyMessage(10000);
   }
}
