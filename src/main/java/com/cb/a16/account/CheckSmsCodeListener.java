/*
 * Receives the JSON reply to the SMS-code check and logs it under "A16". It passes the reply to
 * ResetPwdActivity.handleResetResponse through the owning runnable's activity reference, and that
 * method decides what the result means.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;
import com.cb.health.utils.Logger;

import org.json.JSONObject;

class CheckSmsCodeListener implements Listener<JSONObject> {
    final CheckSmsCodeRunnable owner;

    public void handleCheckResponse(JSONObject response) {
        Logger.debug("A16", "返回的结果：" + response);
        this.owner.activity.handleResetResponse(response);
    }

    CheckSmsCodeListener(CheckSmsCodeRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCheckResponse(response);
    }
}
