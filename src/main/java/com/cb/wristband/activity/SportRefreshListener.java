/*
 * Pull-to-refresh handler for SportRunActivity. With no bound device address it shows a toast and
 * ends the refresh at once; otherwise it requests run data for the bound address.
 */
package com.cb.wristband.activity;

import com.cb.a16.R;
import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SportRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final SportRunActivity activity;

    SportRefreshListener(SportRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        if (BoundDevice.getInstance().getAddress().isEmpty()) {
            ToastUtils.showShortToast(activity.getString(R.string.tips_no_device));
            // Without this call the pull-to-refresh view would stay in its refreshing state, since
            // no data request is made.
            activity.refreshLayout.onRefreshComplete();
        } else {
            activity.requestRunData(BoundDevice.getInstance().getAddress());
        }
    }
}
