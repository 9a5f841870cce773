/*
 * Handles a failed password-change request from ChangePwdRunnable. It shows a long retry toast,
 * then logs the Volley error message under the activity's log tag, which it reaches through the
 * owning runnable.
 */
package com.cb.a16.account;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cb.a16.R;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class ChangePwdErrorListener implements ErrorListener {
    final ChangePwdRunnable owner;


    ChangePwdErrorListener(ChangePwdRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showLongToast(R.string.sync_network_error_retry);
        Logger.info(this.owner.activity.logTag, "错误原因：" + error.getMessage());
    }
}
