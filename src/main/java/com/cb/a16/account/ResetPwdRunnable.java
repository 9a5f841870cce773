/*
 * Submits a phone-based password reset as one JSON POST. The body holds the SMS code, a fixed app
 * name, the phone number and the MD5 of the new password, all read from ResetPwdActivity.
 */
package com.cb.a16.account;

import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.health.utils.Md5Util;

import org.json.JSONObject;

class ResetPwdRunnable implements Runnable {

	final ResetPwdActivity activity;
	
	ResetPwdRunnable(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		try {
			JSONObject params = new JSONObject();
			// obj and params name the same object, so the puts below fill in the request body.
			JSONObject obj = params;
				obj.put("authcode",
						activity.codeEdit.getText().toString());
				obj.put("appname",
						"OneBand");
				obj.put("phone",
						activity.phoneEdit.getText().toString());
				obj.put("password",
						Md5Util.md5(activity.passwordEdit.getText().toString()));

			// the code and the password hash are kept out of the log
			Log.v("A16", "推送内容:" + params.optString("phone"));
			JsonObjectRequest stringRequest = new JsonObjectRequest(
					Method.POST, "http://api.example:8900/user/reset_password",
					params, new ResetPwdListener(this),
                    new ResetPwdErrorListener(this));
			activity.requestQueue.add(stringRequest);
		} catch (Exception e) {
		}
	}

}
