/*
 * Click listener that opens SportRunActivity from the main screen through
 * ActivityUtils.startActivity, passing no extras.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class MainSportRunClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainSportRunClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ActivityUtils.startActivity(activity, SportRunActivity.class);
	}
}
