/*
 * Success callback for the password reset request. It logs the JSON reply under "A16" and forwards
 * it to ResetPwdActivity.handleCodeResponse through the owning runnable.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;
import com.cb.health.utils.Logger;

import org.json.JSONObject;

class ResetPwdListener implements Listener<JSONObject> {
    final ResetPwdRunnable owner;

    public void handleResetResponse(JSONObject response) {
        Logger.debug("A16", "返回的参数：" + response);
        this.owner.activity.handleCodeResponse(response);
    }

    ResetPwdListener(ResetPwdRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResetResponse(response);
    }
}
