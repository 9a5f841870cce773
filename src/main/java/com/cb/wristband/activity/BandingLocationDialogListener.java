/*
 * Cancel callback for a BandingDeviceActivity dialog: choosing cancel continues into the
 * activity's onBoundSuccess path.
 */
package com.cb.wristband.activity;

import com.cb.ecg.view.CancelListener;

class BandingLocationDialogListener implements CancelListener {
    final BandingDeviceActivity activity;

    BandingLocationDialogListener(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.onBoundSuccess();
    }
}
