/*
 * The band's readiness is checked at the moment of the tap; if it is not ready, a short toast is
 * shown and no measurement starts.
 */
package com.cb.a16.bloodtest;

import android.view.View;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

/**
 * Starts a blood-pressure test, but only while the band is connected.
 */
class StartButtonClickListener implements View.OnClickListener {
    final BloodTestFragment fragment;

    StartButtonClickListener(BloodTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Checked on each tap instead of being cached, so a connection lost after the screen
        // opened is still caught.
        if (fragment.bleManager.isDeviceReady()) {
            fragment.startMeasure();
        } else {
            ToastUtils.showShortToast(fragment.getString(R.string.ble_disconnected));
        }
    }
}
