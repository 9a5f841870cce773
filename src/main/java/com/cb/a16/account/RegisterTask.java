/*
 * Builds and queues the registration request. It reads the phone, password and SMS code from the
 * registration screen and sends the password as an MD5 hash. It adds fixed app-name and
 * account-type fields plus the device brand. Replies go to RegisterResponseListener or
 * RegisterErrorListener.
 */
package com.cb.a16.account;

import android.os.Build;

import com.cb.health.utils.Logger;
import com.cb.health.utils.Md5Util;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class RegisterTask implements Runnable {
    final RegistActivity activity;

    RegisterTask(RegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", this.activity.accountInput.getText().toString());
            // The plain password is never put into the request; only its MD5 hash is sent.
            params.put("password", Md5Util.md5(this.activity.passwordInput.getText().toString()));
            params.put("authcode", this.activity.codeInput.getText().toString());
            params.put("appname", "OneBand");
            params.put("accounttype", 0);
            params.put("mobiletype", Build.BRAND);
            // Password and auth code are left out of the log
            Logger.debug("A19-register", "A16 register userinfomation " + params.optString("phone"));
            // Method 1 is Volley's POST, so params are sent as the JSON body.
            JsonObjectRequest request = new JsonObjectRequest(1,
                    "http://www.vendor.example:8900/user/register", params, new RegisterResponseListener(this), new RegisterErrorListener(this));
            this.activity.requestQueue.add(request);
        } catch (Exception e) {
            // A JSON failure is only printed. No request is queued and the screen gets no
            // feedback.
            e.printStackTrace();
        }

    }
}
