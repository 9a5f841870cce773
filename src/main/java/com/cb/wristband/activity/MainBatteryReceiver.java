/*
 * Broadcast receiver on the main screen that updates the battery icon from a battery broadcast. It
 * also starts a time sync once a language broadcast arrives with the expected status byte.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Logger;

class MainBatteryReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	MainBatteryReceiver(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.norrifen.a16.battary"))
		{
			// A missing extra reads as 0 and is passed on as that level.
			byte battery = intent.getByteExtra("battary", (byte) 0);
			activity.updateBatteryIcon(battery);
		}
		if (action.equals("com.norrifen.a16.language"))
		{
			Logger.debug("A16-auto","--语言设置结束，开始同步时间--");
			byte[] data = intent.getByteArrayExtra("data");
			// Only a third byte of 0 leads to the sync, so the array must hold at least three
			// bytes.
			if (data[2] == 0)
			{
				activity.bleManager.syncTime();
			}
		}
	}
}
