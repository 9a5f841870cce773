/*
 * Stops the device scan whenever a list item is touched; the touched position is only logged and
 * does not affect what happens.
 */
package com.cb.wristband.activity;

import com.cb.health.utils.Logger;

class DeviceItemTouchListener implements com.cb.ecg.view.PositionListener {
    DeviceItemTouchListener(BandingDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        Logger.info("A10-Scan", (new StringBuilder("onItemTouch position=")).append(position).toString());
        activity.stopScan();
    }

    final BandingDeviceActivity activity;
}
