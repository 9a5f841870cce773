/*
 * Success callback for the registration SMS request. It logs the reply and, through the owning
 * task, passes it to the registration activity's handleSendCodeResponse.
 */
package com.cb.a16.account;

import com.android.volley.Response;
import com.cb.health.utils.Logger;

import org.json.JSONObject;

class SmsResponseListener implements Response.Listener {
    final SendSmsTask task;

    SmsResponseListener(SendSmsTask task) {
        super();
        this.task = task;
    }

    public void handleResponse(JSONObject response) {
        Logger.debug("A16", "返回的结果：" + response);
        this.task.activity.handleSendCodeResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse(((JSONObject) response));
    }
}
