/*
 * Routes the three BLE broadcasts that BaseBleActivity registers for to that activity's abstract
 * callbacks. Data bytes go to onDataReceived, the channel-opened action to onChannelOpened, and
 * connection state to onConnectStateChanged. The other actions in that filter, device found and
 * pairing request, fall through with no effect.
 */
package com.cb.a16.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.a16.R;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class ActivityBleReceiver extends BroadcastReceiver {
    final BaseBleActivity activity;
    ActivityBleReceiver(BaseBleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            byte[] data = intent.getByteArrayExtra("data");
            activity.onDataReceived(data);
        } else if (action.equals("com.cb.ble.ACTION_CHANNEL_OPENED")) {
            activity.onChannelOpened();
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            // A missing "state" extra also reads as 0, so it is handled like a disconnect: the
            // toast appears before the activity's callback runs.
            int state = intent.getIntExtra("state", 0);
            Logger.info("A10-Con","BaseBleActivity onReceive onDeviceConnectStateChange state = "+state);
            if (state == 0){
                ToastUtils.showShortToast(activity.getString(R.string.ble_disconn));
            }
            activity.onConnectStateChanged(state);
        }
    }
}
