/*
 * Click listener that starts DeviceActivity from the main screen with a plain explicit intent,
 * carrying no extras.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.view.View;

class MainDeviceClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainDeviceClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
        Intent intent = new Intent(activity, DeviceActivity.class);
        activity.startActivity(intent);
	}
}
