/*
 * Drives Anticlockwise: each tick lowers its remaining seconds by one until zero, then stops it
 * and reports completion.
 */
package com.pridalor.mobile;

import android.widget.Chronometer;

class AnticlockwiseTickListener
	implements Chronometer.OnChronometerTickListener
{

	AnticlockwiseTickListener(Anticlockwise anticlockwise)
	{
	super();
	owner = anticlockwise;
	}

	public void onChronometerTick(Chronometer chronometer)
	{
		// Starting from 3, the ticks show 2, 1 and 0, and only the fourth tick, seeing exactly 0,
		// stops the timer and notifies. A negative value is reset to 0 without notifying.
		if (owner.currentTime <= 0)
		{
		    if (owner.currentTime == 0)
		    {
		        owner.stop();
		        if (owner.timeCompleteListener != null)
		           owner.timeCompleteListener.onTimeComplete();
		    }
		    owner.currentTime = 0L;
		    owner.updateDisplay();
	    }
	    else
	    {
	        //倒计时
	        owner.currentTime = owner.currentTime -1L;
	        owner.updateDisplay();
	    }
	}

	final Anticlockwise owner;

}
