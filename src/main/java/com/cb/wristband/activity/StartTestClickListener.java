/*
 * Starts a PTT measurement when the band is ready; otherwise it shows a toast.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.alvirix.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.EcgGraphicView_ppg;
import com.pridalor.mobile.newECG.EcgNative;
import com.cb.health.utils.ToastUtils;

class StartTestClickListener implements android.view.View.OnClickListener {
    StartTestClickListener(PttTestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.bleController.isDeviceReady()) {
            // The native ECG and PPG state must be set up before any sample reaches
            // PttEcgDataRunnable.
            EcgNative.EcgMapping_init(activity.bufferLength, activity.chunkSize);
            ppg_ecg.ppg_init(EcgGraphicView_ppg.viewWidth, EcgGraphicView_ppg.viewHeight - 64, activity.sampleRate);
            // The countdown handler decrements sampleCount, which is set to 5 below.
            activity.uiHandler.sendEmptyMessage(22200);
            activity.startMeasuring();
            activity.startMeasure();
            activity.sampleCount = 5;
        } else {
            ToastUtils.showShortToast(activity.getString(2131427612));
        }
    }

    final PttTestActivity activity;
}
