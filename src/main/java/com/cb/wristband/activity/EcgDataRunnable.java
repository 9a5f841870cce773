/*
 * Feeds one received ECG packet, sample by sample, into the native beat and waveform routines,
 * keeps each new heart rate on the ECGWatchActivity and refreshes the display when Mapping returns
 * 1.
 */
package com.cb.wristband.activity;

import com.pridalor.mobile.newECG.EcgNative;

class EcgDataRunnable implements Runnable {
   final ECGWatchActivity activity;
   private final byte[] samples;

   EcgDataRunnable(ECGWatchActivity activity, byte[] samples) {
      this.activity = activity;
      this.samples = samples;
   }

   @Override
   public void run() {
      // First and last bytes of the packet are not samples
      for(int index = 1; index < this.samples.length - 1; ++index) {
         // Each byte is read unsigned (0 to 255) and shifted left by 3 for the beat detector, e.g.
         // 200 becomes 1600, while Mapping gets the unshifted value.
         short sample = (short)(this.samples[index] & 255);
         byte[] beatBuffer = this.activity.singleByte;
         short scaledSample = (short)(sample << 3);
         short[] hbsState = this.activity.singleShort;
         // When ecg_hbs returns 1, the new rate is read from singleByte[0].
         if(EcgNative.ecg_hbs(beatBuffer, scaledSample, hbsState) == 1) {
            this.activity.heartRate = this.activity.singleByte[0] & 255;
            // Rates are collected in heartRates only when testMode is not 0.
            if(this.activity.testMode != 0) {
               this.activity.heartRates.add(Integer.valueOf(this.activity.heartRate));
            }
         }

         if(EcgNative.Mapping(this.activity.heartRate, sample, this.activity.waveData) == 1) {
            this.activity.refreshHeartRate();
         }
      }

   }
}
