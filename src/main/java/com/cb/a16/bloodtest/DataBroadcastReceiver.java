/*
 * Handles the two BLE broadcasts for HeartRateFragment. A data update with data_type 5555 posts
 * message 300, which RefreshHandler turns into connectAndFetchData, then reads the device heart
 * value and redraws the chart. Other data types are ignored. On a state change, state 104 stores
 * auto_reconnect, requests real-time heart data and posts 20000 for the ready labels. Any other
 * state posts 10000 for the waiting labels. Both cases end in handleConnectionState.
 */
package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.Logger;

class DataBroadcastReceiver extends BroadcastReceiver {
	final HeartRateFragment owner;

	DataBroadcastReceiver(HeartRateFragment heartratefragment) {
		super();
		owner = heartratefragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int type;
		String action = intent.getAction();
		if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
			type = intent.getIntExtra("data_type", 0);
			if (type == 5555) {
				Logger.debug("A16-timeheart", " timeheart-----type-----: " + type);
				owner.handler.sendEmptyMessage(300);
				BaseApplication baseApplicaiton = BaseApplication.getInstance();
				int h = baseApplicaiton.getDeviceInfo().getHeart();
				owner.updateHeartRate(h);
				owner.reloadChart();
			}
		}
		else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
			BleManager bleManager =owner.bleManager;
			// The state is read from the fragment's bleManager, not from the intent.
			int state = bleManager.getConnectState();
			Logger.debug("A16-timeheart", "action_device_connect_state_changed----连接状态发生了变化--state: " + state);

			if(state == 104) {
				BaseApplication.dataStore.putBoolean("auto_reconnect", true);
				bleManager.requestRealtimeHeart();
                owner.handler.sendEmptyMessage(20000);
			} else {
                owner.handler.sendEmptyMessage(10000);
			}
            owner.handleConnectionState(state);
		}
	}
}
