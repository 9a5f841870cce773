/*
 * Runnable that holds a MainActivity reference but does nothing when run.
 */
package com.cb.wristband.activity;

class MainEmptyRunnable implements Runnable
{
	final MainActivity activity;
	
	MainEmptyRunnable(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
	}
}
