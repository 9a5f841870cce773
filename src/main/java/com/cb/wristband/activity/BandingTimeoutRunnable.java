/*
 * Scan timeout task. When it fires and location services are off, it stops the scan and shows the
 * exit confirmation dialog. With location on, it does nothing, and BandingLeScanCallback cancels
 * it as soon as any result arrives.
 */
package com.cb.wristband.activity;

class BandingTimeoutRunnable implements Runnable {
    final BandingDeviceActivity activity;

    BandingTimeoutRunnable(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!BandingDeviceActivity.isLocationEnabled(activity)) {
            activity.stopScan();
            activity.showExitConfirmDialog();
        }
    }
}
