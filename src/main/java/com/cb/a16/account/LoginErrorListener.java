/*
 * Volley error callback for a login request. It reports a network failure as a long toast and logs
 * the error message, and it leaves any loading dialog as it is.
 */
package com.cb.a16.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cb.a16.R;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showLongToast(R.string.net_error);
        Logger.debug("A16-login", "错误原因：" + error.getMessage());
    }
}
