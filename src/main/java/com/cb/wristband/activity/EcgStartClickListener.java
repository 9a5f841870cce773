/*
 * Handles the ECG start button: it shows a toast and stops when no device is bound or the
 * connection state is not 104. Otherwise it starts a run only while the button still shows the
 * start text.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.pridalor.mobile.newECG.EcgNative;
import com.cb.a16.R;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.ChunkedByteBuffer;
import com.cb.health.utils.ToastUtils;

class EcgStartClickListener implements View.OnClickListener {
   final ECGWatchActivity activity;

   EcgStartClickListener(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.hasNoBoundDevice()) {
         ToastUtils.showLongToast(this.activity.getString(R.string.noBoundDevices));
      } else if(104 != BleManager.getInstance(this.activity).getConnectState()) {
         ToastUtils.showLongToast(this.activity.getString(R.string.not_connect));
      } else if(this.activity.startButton.getText().equals(this.activity.getString(R.string.ecg_watch_start))) {
         // Initialises the native routines, queues message 20000 on timeoutHandler after 1 s, sets
         // state to 5 and gives the run a fresh ChunkedByteBuffer recorder before stopTest is
         // called.
         EcgNative.EcgIni(50);
         EcgNative.EcgMapping_init(3000, 250);
         this.activity.timeoutHandler.sendEmptyMessageDelayed(20000, 1000L);
         this.activity.state = 5;
         this.activity.recorder = new ChunkedByteBuffer();
         this.activity.stopTest();
      }

   }
}
