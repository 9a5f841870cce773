/*
 * Click handler for the sport card, which is slot 1 of MainActivity's cardSelected array; the
 * other card listeners use slots 0, 2 and 3. A click inverts slot 1 and swaps sportCardIcon's tick
 * image.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;

class SportCardSelectListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	SportCardSelectListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
      // Flips card 1's selection and refreshes the share button, then sets the icon to match the
      // new state.
      activity.cardSelected[1] = (!activity.cardSelected[1]);
      activity.updateShareButton();

      if (activity.cardSelected[1])
    	  activity.sportCardIcon.setImageResource(R.drawable.ic_ok);
      else
    	  activity.sportCardIcon.setImageResource(R.drawable.ic_ok_disable);
	}
}
