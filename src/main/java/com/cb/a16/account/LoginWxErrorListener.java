/*
 * Error callback for the WeChat user-info request. It only logs the failure, so the login flow
 * stops without any message to the user.
 */
package com.cb.a16.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cb.health.utils.Logger;

class LoginWxErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginWxErrorListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("A16-login", "getWXUserInfo error " + error.getMessage());
    }
}
