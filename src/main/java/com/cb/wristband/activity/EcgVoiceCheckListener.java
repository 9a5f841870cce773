/*
 * Saves the voice toggle under ecg_voice, copies it into voiceEnabled, and starts or stops the
 * alarm sound to match the new checked state.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.base.BaseApplication;

class EcgVoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
   final ECGWatchActivity activity;

   EcgVoiceCheckListener(ECGWatchActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      BaseApplication.dataStore.saveBoolean("ecg_voice", isChecked);
      this.activity.voiceEnabled = isChecked;
      if(isChecked) {
         this.activity.playAlarm();
      } else {
         this.activity.stopAlarm();
      }

   }
}
