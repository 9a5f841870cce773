/*
 * Requests an SMS code by POSTing the phone number, read from ResetPwdActivity's phone field,
 * together with a fixed app name. GetSmsCodeListener and GetSmsCodeErrorListener receive the
 * outcome.
 */
package com.cb.a16.account;

import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.health.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class GetSmsCodeRunnable implements Runnable {

	final ResetPwdActivity activity;
	
	GetSmsCodeRunnable(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject params = new JSONObject();
		try {

			params.put("phone", activity.phoneEdit.getText().toString());
			params.put("appname", "OneBand");
			
			Log.v("A16", "推送内容:" + params);
			JsonObjectRequest stringRequest = new JsonObjectRequest(
					Method.POST, "http://api.example:8900/sms/get",
					params, new GetSmsCodeListener(this),
                    new GetSmsCodeErrorListener(this));
			activity.requestQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException from put() means no request was queued, so neither listener fires
			// for this run.
			Logger.error("A16", "推送过程报错原因：" + e.getMessage());
		}
	}

}
