/*
 * Click handler for the blood-pressure card. Each click inverts slot 3 of MainActivity's
 * cardSelected array, then swaps bloodPressureIcon between the enabled and disabled tick. The
 * heart, sport and sleep listeners own slots 0, 1 and 2.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.R;

class BloodPressureCardSelectListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	BloodPressureCardSelectListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
	      // Flips card 3's selection and refreshes the share button, then sets the icon to match
	      // the new state.
	      activity.cardSelected[3] = (!activity.cardSelected[3]);
	      activity.updateShareButton();

	      if (activity.cardSelected[3])
	    	  activity.bloodPressureIcon.setImageResource(R.drawable.ic_ok);
	      else
	    	  activity.bloodPressureIcon.setImageResource(R.drawable.ic_ok_disable);
	}
}
