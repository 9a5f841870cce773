/*
 * Sets playing to true on the ECG screen once the SoundPool finishes loading, whatever the
 * sampleId or status.
 */
package com.cb.wristband.activity;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
   final ECGWatchActivity activity;

   SoundLoadListener(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
      this.activity.playing = true;
   }
}
