/*
 * Volley success callback for the account login request. It turns the JSON reply into its string
 * form and passes it to LoginActivity.handleLoginResponse.
 */
package com.cb.a16.account;

import com.android.volley.Response;

import org.json.JSONObject;

class LoginServerResponseListener implements Response.Listener {
    final LoginActivity activity;

    LoginServerResponseListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleResponse(JSONObject response) {
        String result = response.toString();
        this.activity.handleLoginResponse(result);
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener receives an Object, and the cast assumes the request was a JSON object
        // request.
        this.handleResponse(((JSONObject) response));
    }
}
