/*
 * Drives the ECG screen through messages: 2 passes the two-byte packet {66, 0} to handlePacket,
 * 10000 ends a run, and 20000 counts down to the start of a run. It shares state, connected,
 * countdown, startButton and timeoutTask with the activity and its other listeners.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

class WatchMessageHandler extends Handler {
   final ECGWatchActivity activity;

   WatchMessageHandler(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 2:
         this.activity.handlePacket(new byte[]{66, 0});
         return;
      case 10000:
         Log.w("A16-ecg", "handler case 0");
         // Ending a run stops the data timeout check, puts the start text back, resets the
         // countdown to 1 min 0 s, analyses the file at saveFile, then resets the test and stops
         // the alarm.
         this.activity.timeoutHandler.removeCallbacks(this.activity.timeoutTask);
         this.activity.startButton.setText(this.activity.getString(R.string.ecg_watch_start));
         this.activity.countdown.stop();
         this.activity.countdown.startFromMinutesSeconds(1L, 0L);
         this.activity.analyzeRecording(this.activity.saveFile.getPath());
         this.activity.restartTest();
         this.activity.stopAlarm();
         return;
      case 20000:
         // Countdown before the measurement starts
         --this.activity.state;
         // Each 20000 message lowers state by one and queues the next after 1 s while state stays
         // above 0; starting from 5, the button label counts 4, 3, 2, 1 before the run begins.
         if(this.activity.state > 0) {
            this.activity.startButton.setText("(" + this.activity.getString(R.string.ecg_watch_start) + this.activity.state + "s)");
            this.activity.timeoutHandler.sendEmptyMessageDelayed(20000, 1000L);
            return;
         }

         // At 0 the run starts only if the device is still connected; otherwise a toast is shown
         // and the test is reset.
         if(this.activity.connected) {
            this.activity.startButton.setText(this.activity.getString(R.string.ecg_watch_close));
            this.activity.countdown.start();
            this.activity.timeoutHandler.postDelayed(this.activity.timeoutTask, 1000L);
            this.activity.refreshHeartRate();
            this.activity.playAlarm();
            return;
         }

         ToastUtils.showLongToast(this.activity.getString(R.string.sports_device_disconnect));
         this.activity.restartTest();
         return;
      default:
      }
   }
}
