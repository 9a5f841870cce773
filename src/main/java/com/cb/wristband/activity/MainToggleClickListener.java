/*
 * Share button handler that works in two steps. Outside share mode, a click enters share mode and
 * shows the cards. Inside share mode, a click shares a screenshot when any card is selected and
 * cancels sharing otherwise.
 */
package com.cb.wristband.activity;

import android.view.View;

class MainToggleClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	MainToggleClickListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
	       if (activity.shareMode)
	        {
	          boolean selected = false;
	          for (int i = 0; i < activity.cardSelected.length; i++)
	          {
	              // ORs every selection flag; an empty array leaves selected false, which leads to
	              // cancelShare.
	              selected = selected | activity.cardSelected[i];
	          }
	          if (!selected)
	        	  activity.cancelShare();
	          else
	        	  activity.shareScreenshot();
	          return;
	        }

	        activity.shareMode = true;
	        activity.updateShareButton();
	        activity.showCards();
	}
}
