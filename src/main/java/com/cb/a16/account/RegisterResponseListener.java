/*
 * Success callback for the registration request. It casts the reply to JSON and, through the
 * owning task, hands it to the registration activity's handleRegisterResponse.
 */
package com.cb.a16.account;

import com.android.volley.Response;

import org.json.JSONObject;

class RegisterResponseListener implements Response.Listener {
    final RegisterTask task;

    RegisterResponseListener(RegisterTask task) {
        super();
        this.task = task;
    }

    public void handleResponse(JSONObject response) {
        this.task.activity.handleRegisterResponse(response);
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse(((JSONObject) response));
    }
}
