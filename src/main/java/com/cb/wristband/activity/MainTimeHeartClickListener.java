/*
 * Click listener that opens TimeHeartActivity from the main screen through
 * ActivityUtils.startActivity, passing no extras.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class MainTimeHeartClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainTimeHeartClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{	
		ActivityUtils.startActivity(activity,TimeHeartActivity.class);
	}
}
