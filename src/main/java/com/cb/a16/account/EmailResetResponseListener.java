/*
 * Success callback that forwards the JSON reply unchanged to
 * EmailResetPwdActivity.handleVerifyCodeResponse. It does no logging or parsing, and its only
 * state is the activity reference.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class EmailResetResponseListener implements Listener<JSONObject> {
    final EmailResetPwdActivity activity;
    EmailResetResponseListener(EmailResetPwdActivity activity) {
        this.activity = activity;
    }
    public void handleResetResponse(JSONObject response) {
    	activity.handleVerifyCodeResponse(response);
    }
    @Override
    public void onResponse(JSONObject response) {
    	handleResetResponse(response);
    }
}
