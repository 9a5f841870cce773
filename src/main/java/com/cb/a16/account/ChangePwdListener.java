/*
 * Receives the JSON reply to the password-change request and logs it at debug level under the
 * activity's log tag. It then hands the reply unchanged to the activity's handleResponse, which
 * decides what it means.
 */
package com.cb.a16.account;

import com.android.volley.Response.Listener;
import com.cb.health.utils.Logger;

import org.json.JSONObject;

class ChangePwdListener implements Listener<JSONObject> {
    final ChangePwdRunnable owner;

    public void handleChangeResponse(JSONObject response) {
        Logger.debug(this.owner.activity.logTag, "返回的结果：" + response);
        this.owner.activity.handleResponse(response);
    }

    ChangePwdListener(ChangePwdRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleChangeResponse(response);
    }
}
