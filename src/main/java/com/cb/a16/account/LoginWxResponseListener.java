/*
 * Success callback for a WeChat request. It casts the reply to a JSON object and passes it
 * unchanged to LoginActivity.handleThirdLoginResponse.
 */
package com.cb.a16.account;

import com.android.volley.Response;

import org.json.JSONObject;

class LoginWxResponseListener implements Response.Listener {
    final LoginActivity activity;

    LoginWxResponseListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleResponse(JSONObject response) {
        this.activity.handleThirdLoginResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse(((JSONObject) response));
    }
}
