/*
 * Bridges a view's refresh request to DeviceActivity.stopMeasure, so a refresh ends the
 * measurement in progress.
 */
package com.cb.wristband.activity;

import com.cb.ecg.view.RefreshListener;

class DeviceRefreshListener implements RefreshListener {
    final DeviceActivity deviceActivity;

    DeviceRefreshListener(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    @Override
    public void onRefreshRequested() {
        this.deviceActivity.stopMeasure();
    }
}
