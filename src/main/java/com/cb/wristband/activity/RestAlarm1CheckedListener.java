/*
 * Switches the first alarm on or off on the band when its toggle changes. The toggle is briefly
 * disabled first. If the band is ready, byte 1 of the stored alarm-1 record is set to 1 or 0,
 * stored back in settings and written over BLE. Without a ready band, the toggle is set to the
 * opposite of isChecked and an unconnected toast appears.
 */
package com.cb.wristband.activity;

import android.widget.CompoundButton;

import com.cb.a16.R;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class RestAlarm1CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DeviceRestActivity restActivity;

    RestAlarm1CheckedListener(DeviceRestActivity activity) {
        this.restActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean wasChecked = false;
        this.restActivity.disableTemporarily(this.restActivity.firstToggle);
        if (this.restActivity.bleManager.isDeviceReady()) {
            this.restActivity.firstRestData = this.restActivity.settingInfo.getAlarm1();
            // Only a mismatch between byte 1 and the toggle leads to a write. For example, byte 1
            // == 1 with isChecked true returns without storing or sending.
            if ((this.restActivity.firstRestData[1] == (byte) 1) != isChecked) {
                if (isChecked) {
                    this.restActivity.firstRestData[1] = (byte) 1;
                } else {
                    this.restActivity.firstRestData[1] = (byte) 0;
                }
                this.restActivity.settingInfo.setAlarm1(this.restActivity.firstRestData);
                this.restActivity.bleManager.writeDataToBle(this.restActivity.firstRestData);
                Logger.debug("A16-clock", " writeToble---alarm1 " + ByteUtils.bytesToHex(this.restActivity.firstRestData));
                return;
            }
            return;
        }
        if (!isChecked) {
            wasChecked = true;
        }
        this.restActivity.firstToggle.setChecked(wasChecked);
        ToastUtils.showLongToast(R.string.unconnected);
    }
}
