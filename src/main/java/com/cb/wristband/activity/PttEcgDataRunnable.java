/*
 * Walks a frame of ECG bytes one sample at a time through the native ppg_ecg heart-beat and PPG
 * routines and then EcgNative.Mapping. Results go into the receiver's activity: the rate label,
 * the samples and rawSamples lists, and the buffers the native calls fill. Sample i of ecgBytes
 * pairs with bytes 2i and 2i+1 of reorderedBytes, so that array needs at least twice as many
 * entries.
 */
package com.cb.wristband.activity;

import android.util.Log;

import com.alvirix.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.newECG.EcgNative;

/**
 * Feeds one frame's six samples to the native ECG and PPG routines on the UI thread.
 */
class PttEcgDataRunnable implements Runnable {
    /**
     * The arrays are kept by reference, so whatever the caller writes into them before run()
     * executes is what run() reads.
     */
    PttEcgDataRunnable(PttDataReceiver receivier, byte ecgbytes[], byte writebytes[], byte ecgbytebuff[]) {
        this.receivier = receivier;
        ecgBytes = ecgbytes;
        paddedBytes = writebytes;
        reorderedBytes = ecgbytebuff;
    }

    public void run() {
        // hr keeps its last value across iterations and is what Mapping receives. It stays 0 until
        // ecg_hbs first returns 1.
        short hr = 0;
        for (int i = 0; i < ecgBytes.length; i++) {
            // Read as unsigned: byte -56 gives 200, then 1600 after the shift below. This
            // unshifted value is what Mapping receives.
            short tag = (short)(0xff & ecgBytes[i]);
            // The unsigned byte value 0–255 is scaled by 8, to 0–2040, as every other ecg_hbs caller does.
            short shifted = (short)(tag << 3);
            // byteBuffer[0] is taken as a new rate only when ecg_hbs returns 1; shortBuffer[0] is
            // read for every sample.
            if (ppg_ecg.ecg_hbs(receivier.activity.byteBuffer, shifted, receivier.activity.shortBuffer) == 1) {
                hr = (short)(0xff & receivier.activity.byteBuffer[0]);
                // An hr of 255 is not shown or stored.
                if (hr != 255) {
                    String s = Integer.toString(hr);
                    receivier.activity.timerView.setText((new StringBuilder(String.valueOf(s))).toString());
                    if (receivier.activity.samples != null)
                        receivier.activity.samples.add(Short.valueOf(hr));
                }
            }
            // rawSamples gets one entry per sample, whether or not a heart rate was found.
            receivier.activity.rawSamples.add(Short.valueOf(receivier.activity.shortBuffer[0]));
            // High byte times 256 plus low byte, from the low-first ordering in ecgbytebuff.
            int j = (256 * (0xff & reorderedBytes[1 + i * 2]) + (0xff & reorderedBytes[i * 2]));
            if (receivier.activity.ppgBuffer != null) {
                int k = ppg_ecg.ppg_draw(j, receivier.activity.ppgBuffer, receivier.activity.pressures);
                // Mapping receives the last rate kept in hr. That rate can be 255, because hr is
                // assigned before the 255 check.
                if (EcgNative.Mapping(hr, tag, receivier.activity.ecgValues) == 1) {
                    Log.d("test", (new StringBuilder("whithwhith=")).append(receivier.activity.ecgValues[0]).toString());
                    // A mapped value of exactly 0 flushes the samples instead of redrawing the
                    // ECG.
                    if (receivier.activity.ecgValues[0] == 0D) {
                        receivier.activity.flushSamples();
                    } else {
                        receivier.activity.refreshEcg();
                    }
                }
                // Checked whether or not Mapping returned 1, so the PPG and ECG refreshes happen
                // independently.
                if (k == 1)
                    receivier.activity.refreshPpg();
            } else {
                // Without ppgBuffer, the rest of this frame is dropped.
                return;
            }
        }

    }

    private final byte ecgBytes[];
    private final byte paddedBytes[];
    private final byte reorderedBytes[];
    final PttDataReceiver receivier;
}
