/*
 * Sends the phone number and the entered SMS code to the check endpoint as a JSON POST. Both
 * values are read from ResetPwdActivity's fields when run() executes, so the request checks
 * whatever is typed at that moment.
 */
package com.cb.a16.account;

import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.health.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CheckSmsCodeRunnable implements Runnable {

	final ResetPwdActivity activity;
	
	CheckSmsCodeRunnable(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject params = new JSONObject();
		try {

			params.put("phone", activity.phoneEdit.getText().toString());
			params.put("appname", "OneBand");
			params.put("code", activity.codeEdit.getText().toString());
			
			// the verification code is kept out of the log
			Log.v("A16", "推送内容:" + params.optString("phone"));
			JsonObjectRequest stringRequest = new JsonObjectRequest(
					Method.POST, "http://api.example:8900/sms/check",
					params, new CheckSmsCodeListener(this),
                    new CheckSmsCodeErrorListener(this));
			// The reply goes to CheckSmsCodeListener, or to CheckSmsCodeErrorListener on a network
			// or HTTP failure.
			activity.requestQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("A16", "推送过程报错原因：" + e.getMessage());
		}
	}

}
