/*
 * Pull-to-refresh listener for the main screen. With a bound device it asks the activity to
 * connect and fetch data; otherwise it shows a toast and ends the refresh.
 */
package com.cb.wristband.activity;

import android.widget.Toast;

import com.cb.a16.R;
import com.cb.a16.bean.BoundDevice;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class MainRefreshListener implements OnRefreshListener
{
	final MainActivity activity;
	
	MainRefreshListener(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		BoundDevice device = BoundDevice.getInstance();
		// An empty stored address means no band is bound, so the refresh is completed at once
		// because no fetch starts.
		if (device.getAddress().isEmpty())
		{
			Toast.makeText(activity, activity.getString(R.string.ble_sync_no_bind), 2000).show();
			activity.refreshLayout.onRefreshComplete();
		} 
		else
		{
			activity.connectAndFetch(device.getAddress());
		}
	}
}
