/*
 * Confirm callback for a BandingDeviceActivity dialog that drops the current BLE connection
 * through the activity's bleManager.
 */
package com.cb.wristband.activity;

import com.cb.ecg.view.ConfirmListener;

class BandingRetryDialogListener implements ConfirmListener {
    final BandingDeviceActivity activity;

    BandingRetryDialogListener(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.bleManager.disconnect();
    }
}
