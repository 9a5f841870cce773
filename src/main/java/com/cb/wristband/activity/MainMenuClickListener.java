/*
 * Click listener that opens the main screen's sliding menu by calling showMenu on it.
 */
package com.cb.wristband.activity;

import android.view.View;

class MainMenuClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainMenuClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
	      activity.slidingMenu.showMenu();
	}
}
