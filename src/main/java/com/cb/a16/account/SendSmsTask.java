/*
 * Requests a registration SMS code for the phone typed on the registration screen. It queues a
 * POST (Volley method 1) carrying the phone and the app name, and SmsResponseListener and
 * SmsErrorListener take the reply.
 */
package com.cb.a16.account;

import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SendSmsTask implements Runnable {
    final RegistActivity activity;

    SendSmsTask(RegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();

        try {
            params.put("phone", this.activity.accountInput.getText().toString());
            params.put("appname", "OneBand");
            Log.v("A16", "推送内容:" + params);
            JsonObjectRequest request = new JsonObjectRequest(1,
                    "http://www.vendor.example:8900/user/get_register_sms", params, new SmsResponseListener(this),
                    new SmsErrorListener(this));
            this.activity.requestQueue.add(request);
        } catch (JSONException e) {
            // A JSON failure is only printed and no request is queued.
            e.printStackTrace();
        }

    }
}
