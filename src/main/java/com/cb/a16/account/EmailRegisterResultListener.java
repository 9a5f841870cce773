/*
 * Success callback that forwards its JSON reply to EmailRegisterActivity.handleVerifyCodeResponse,
 * not to handleRegisterResponse. The activity therefore treats every reply arriving here as a
 * verification-code result.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class EmailRegisterResultListener implements Listener<JSONObject> {
    final EmailRegisterActivity activity;
    EmailRegisterResultListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }
    public void handleRegisterResult(JSONObject response) {
    	activity.handleVerifyCodeResponse(response);
    }
    @Override
    public void onResponse(JSONObject response) {
    	handleRegisterResult(response);
    }
}
