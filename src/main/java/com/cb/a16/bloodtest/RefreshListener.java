/*
 * Starts a pull refresh for the bound device. With no bound address it shows a toast and ends the
 * refresh at once, so the spinner does not hang. Otherwise it passes the address to refreshData,
 * which ends the refresh through the 45-second handler timeout.
 */
package com.cb.a16.bloodtest;

import com.cb.a16.R;
import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener {
	final HeartRateFragment owner;

	RefreshListener(HeartRateFragment heartratefragment) {
		super();
		owner = heartratefragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase pulltorefreshbase) {
		if (BoundDevice.getInstance().getAddress().isEmpty()) {
			ToastUtils.showShortToast(owner.getString(R.string.blood_bind_device_notice));
			owner.refreshView.onRefreshComplete();
		} else
			owner.refreshData(BoundDevice.getInstance().getAddress());
	}
}
