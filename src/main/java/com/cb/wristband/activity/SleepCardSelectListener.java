/*
 * Click handler for the sleep card, which is slot 2 of MainActivity's cardSelected array; heart,
 * sport and blood pressure use slots 0, 1 and 3. A click inverts the slot and swaps
 * sleepCardIcon's tick image.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;

class SleepCardSelectListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	SleepCardSelectListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
	      // Flips card 2's selection and refreshes the share button, then sets the icon to match
	      // the new state.
	      activity.cardSelected[2] = (!activity.cardSelected[2]);
	      activity.updateShareButton();

	      if (activity.cardSelected[2])
	    	  activity.sleepCardIcon.setImageResource(R.drawable.ic_ok);
	      else
	    	  activity.sleepCardIcon.setImageResource(R.drawable.ic_ok_disable);
	}
}
