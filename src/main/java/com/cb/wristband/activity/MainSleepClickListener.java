/*
 * Click listener that opens SleepingActivity from the main screen through
 * ActivityUtils.startActivity, passing no extras.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class MainSleepClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainSleepClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ActivityUtils.startActivity(activity, SleepingActivity.class);
	}
}
