/*
 * Runnable whose run only stops the binding activity's current scan through stopScan.
 */
package com.cb.wristband.activity;

class BandingRefreshRunnable implements Runnable {
    final BandingDeviceActivity activity;

    BandingRefreshRunnable(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopScan();
    }
}
