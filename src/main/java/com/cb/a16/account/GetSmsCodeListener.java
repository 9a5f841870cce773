/*
 * Success callback for the SMS-code request. It logs the whole JSON reply under "A16" and passes
 * it to ResetPwdActivity.handleSendCodeResponse through the owning runnable's activity field.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;
import com.cb.health.utils.Logger;

import org.json.JSONObject;

class GetSmsCodeListener implements Listener<JSONObject> {
    final GetSmsCodeRunnable owner;

    public void handleSmsResponse(JSONObject response) {
        Logger.debug("A16", "返回的结果：" + response);
        this.owner.activity.handleSendCodeResponse(response);
    }

    GetSmsCodeListener(GetSmsCodeRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleSmsResponse(response);
    }
}
