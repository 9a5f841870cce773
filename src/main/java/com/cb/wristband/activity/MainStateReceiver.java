/*
 * Main screen's broadcast receiver. It passes BLE connection and data broadcasts, ppg_ecg values,
 * step resets, finish requests and app-update notices to the matching MainActivity methods. The
 * connection path also works with MainMessageHandler through message 222.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.health.utils.Constants;
import com.cb.health.utils.Logger;
import com.cb.health.utils.MarketUtils;

class MainStateReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	MainStateReceiver(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.cb.ble.ACTION_STATE_CHANGED"))
		{
			int state = intent.getIntExtra("state", 0);
			// Only state 104 is acted on; all other states are ignored here.
			if (state == 104)
			{
				// Cancels the pending hideLoadingRunnable, turns auto_reconnect on, and posts
				// message 222, which MainMessageHandler turns into setPullLabelsReady, before
				// handleSingleEvent runs.
				activity.handler.removeCallbacks(activity.hideLoadingRunnable);
				BaseApplication.dataStore.putBoolean("auto_reconnect",true);
				activity.handler.sendEmptyMessage(222);
				activity.handleSingleEvent(state);
			}
		}
		else if (action.equals("com.cb.ble.ACTION_DATA_UPDATE"))
		{
			// A missing data_type reaches handleEvent as 0.
			int data_type = intent.getIntExtra("data_type", 0);

			activity.handleEvent(data_type);
		}
		else if (action.equals("com.norrifen.app.ppg_ecg"))
		{
			// The extra is cast to PpgEcgBean and passed on unchecked.
			PpgEcgBean ecg = (PpgEcgBean)intent.getParcelableExtra("real_values");
			activity.updateHeartRateData(ecg);
		}
		else if (action.equals("com.norrifen.app.clear.step"))
		{
			activity.refreshStepViews();
			activity.refreshSleepViews();
		}
		else if (action.equals("com.norrifen.app.a16.finish"))
		{
			Logger.debug("A16-finish", "mainActivity finish");
			activity.finish();
		}
		else if (action.equals("com.norrifen.i_band.ble"))
		{
			// This action is only logged.
			Log.d("jdoe", "BLE_UPDATE_INFO_SAVE");
		}
		else if (action.equals(Constants.ACTION_APK_INFO_CHANGED))
		{
			Log.d("jdoe", "APK_INFO_CHANGED_ACTION");
			// The tip dialog appears only when MarketUtils reports an update for this app.
			if (MarketUtils.isUpdateAvailable(activity.getApplicationContext()))
			{
				activity.showTipDialog();
			}
		}
	}

}
