/*
 * Error callback for the registration request. It shows the network error toast and logs the
 * message. No handler code is sent, so the screen stays as it was.
 */
package com.cb.a16.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cb.a16.R;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class RegisterErrorListener implements Response.ErrorListener {
    final RegisterTask task;

    RegisterErrorListener(RegisterTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showLongToast(R.string.net_error);
        Logger.error("A16-register", "register error: " + error.getMessage());
    }
}
