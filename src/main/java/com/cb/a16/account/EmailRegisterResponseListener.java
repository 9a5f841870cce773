/*
 * Success callback for a registration request. It passes the JSON reply unchanged to
 * EmailRegisterActivity.handleRegisterResponse, which owns all interpretation of the result, and
 * it logs nothing itself.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class EmailRegisterResponseListener implements Listener<JSONObject> {
    final EmailRegisterActivity activity;
    EmailRegisterResponseListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }
    public void handleRegisterResponse(JSONObject response) {
    	activity.handleRegisterResponse(response);
    }
    @Override
    public void onResponse(JSONObject response) {
    	handleRegisterResponse(response);
    }
}
