/*
 * Drives the breathing tip screen's shared finished and paused flags from BLE broadcasts. Data
 * updates of type 210 or 127 are dispatched on their first byte. Kind 66 sets finished from byte
 * 1. Kind 67 passes the frame to onDataReceived. Kind 127 can cancel the pending refreshTask. A
 * state broadcast showing BleManager connect state 0 clears both flags and shows a disconnect
 * toast.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.a16.R;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class TipBleReceiver extends BroadcastReceiver {
    final BreatheTrainingTipActivity tipActivity;

    TipBleReceiver(BreatheTrainingTipActivity activity) {
        this.tipActivity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            // The band's 7F frames arrive as data_type 127.
            int dataType = intent.getIntExtra("data_type", 0);
            if (dataType == 210 || dataType == 127) {
                byte[] data = intent.getByteArrayExtra("data");
                Logger.debug("A16-breath", "data的值为: " + ByteUtils.bytesToHex(data));
                switch (data[0]) {
                    case (byte) 66:
                        // Byte 1 equal to 1 sets finished and returns. Any other value clears
                        // finished, and if the session was paused it is stopped with a toast. For
                        // example, 66 00 while paused stops training.
                        if (data[1] == 1) {
                            this.tipActivity.finished = true;
                            return;
                        }
                        this.tipActivity.finished = false;
                        if (this.tipActivity.paused) {
                            this.tipActivity.onTrainingStopped();
                            ToastUtils.showShortToast(this.tipActivity.getString(R.string.break_stopped));
                            return;
                        }
                        return;
                    case (byte) 67:
                        // Breath frames reach the activity only while both flags are true.
                        // TipStartCountdown sets paused only when finished is already set.
                        if (this.tipActivity.finished && this.tipActivity.paused) {
                            this.tipActivity.onDataReceived(data);
                            return;
                        }
                        return;
                    case (byte) 127:
                        Logger.debug("A16-breath", "breathe---state: " + data[1]);
                        // Only state byte 69 stops the queued refreshTask; every other state is
                        // just logged.
                        if (data[1] == 69) {
                            this.tipActivity.progressBar.removeCallbacks(this.tipActivity.refreshTask);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            Logger.debug("A16-breath", "action_device_connect_state_changed");
            if (BleManager.getInstance(context).getConnectState() == 0) {
                this.tipActivity.finished = false;
                this.tipActivity.paused = false;
                ToastUtils.showShortToast(this.tipActivity.getString(R.string.bps_disconnected));
            }
        }
    }
}
