/*
 * When its cancel callback fires, this writes the single-byte command 38 to the band through the
 * activity's BLE manager.
 */
package com.cb.wristband.activity;

import com.cb.ecg.view.CancelListener;

class DeviceStartCommandSender implements CancelListener {
    final DeviceActivity deviceActivity;

    DeviceStartCommandSender(DeviceActivity activity) {
        this.deviceActivity = activity;
    }

    @Override
    public void onCancel() {
        this.deviceActivity.bleMgr.writeDataToBle(new byte[]{(byte) 38});
    }
}
