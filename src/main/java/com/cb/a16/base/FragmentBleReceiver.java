/*
 * Routes the BLE broadcasts registered by BaseBleFragmentActivity to that activity's abstract
 * callbacks. Data bytes go to onDataReceived, the channel-opened action to onChannelOpened, and
 * connection state to onConnectStateChanged. Device-found and pairing actions fall through with no
 * effect.
 */
package com.cb.a16.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class FragmentBleReceiver extends BroadcastReceiver {
    final BaseBleFragmentActivity activity;
    FragmentBleReceiver(BaseBleFragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            Logger.info("A10-Ble","BaseBleActivity : ACTION_DEVICE_DATA_UPDATED");
            intent.getIntExtra("data_type", 0);
            byte[] data = intent.getByteArrayExtra("data");
            activity.onDataReceived(data);
        } else if (action.equals("com.cb.ble.ACTION_CHANNEL_OPENED")) {
            activity.onChannelOpened();
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            // A missing "state" extra also reads as 0, so it shows the not-connected toast before
            // onConnectStateChanged runs.
            int state = intent.getIntExtra("state", 0);
            Logger.info("A10-Con","BaseFragmentActivity onReceive onDeviceConnectStateChange state = "+state);
            if (state == 0){
                ToastUtils.showShortToast("未连接设备");
            }
            activity.onConnectStateChanged(state);
        }
    }
}
