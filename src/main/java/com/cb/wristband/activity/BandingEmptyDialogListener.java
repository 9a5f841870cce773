/*
 * Confirm callback for a BandingDeviceActivity dialog. Its onConfirm performs no action, so
 * confirming has no effect from this listener.
 */
package com.cb.wristband.activity;

import com.cb.ecg.view.ConfirmListener;

class BandingEmptyDialogListener implements ConfirmListener {
    final BandingDeviceActivity activity;

    BandingEmptyDialogListener(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
