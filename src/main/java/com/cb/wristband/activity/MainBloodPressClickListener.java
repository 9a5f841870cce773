/*
 * Click listener that opens BloodPressActivity from the main screen through
 * ActivityUtils.startActivity, passing no extras.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class MainBloodPressClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainBloodPressClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		ActivityUtils.startActivity(activity, BloodPressActivity.class);
	}
}
