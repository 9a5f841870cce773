/*
 * Click handler for the heart card, which is slot 0 of MainActivity's cardSelected array; the
 * sport, sleep and blood-pressure listeners use slots 1, 2 and 3. A click inverts the slot and
 * swaps heartCardIcon's tick image.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;

class HeartCardSelectListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	HeartCardSelectListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
	      // Flips card 0's selection and refreshes the share button, then sets the icon to match
	      // the new state.
	      activity.cardSelected[0] = (!activity.cardSelected[0]);
	      activity.updateShareButton();

	      if (activity.cardSelected[0])
	    	  activity.heartCardIcon.setImageResource(R.drawable.ic_ok);
	      else
	    	  activity.heartCardIcon.setImageResource(R.drawable.ic_ok_disable);
	}
}
