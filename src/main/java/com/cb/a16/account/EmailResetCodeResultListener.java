/*
 * Interprets the reply to an email reset request by its integer "result" field. It shows one of
 * two short toasts on the activity's context, and nothing else in the activity changes.
 */
package com.cb.a16.account;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.cb.a16.R;
import com.cb.health.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class EmailResetCodeResultListener implements Listener<JSONObject> {
    final EmailResetPwdActivity activity;
    EmailResetCodeResultListener(EmailResetPwdActivity activity) {
        this.activity = activity;
    }
    public void handleCodeCheckResponse(JSONObject response) {
        Logger.debug("A16-reset", "email 验证码： " + response.toString());
        // The -12 default survives when "result" is missing or not an int, so such replies take
        // the else branch. Only an exact 0 shows the error1 text.
        int result = -12;
        try {
			result = response.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if(result == 0) {
        	Toast.makeText(activity.activityContext, activity.getString(R.string.account_email_reset_error1), Toast.LENGTH_SHORT).show();
        }
        else {
        	Toast.makeText(activity.activityContext, activity.getString(R.string.account_email_reset_error2), Toast.LENGTH_SHORT).show();
        }
    }
 
    @Override
    public void onResponse(JSONObject response) {
    	handleCodeCheckResponse(response);
    }
}
