/*
 * Volley error callback for login. It logs the failure, then posts LoginDismissTask with
 * runOnUiThread, which dismisses the loading dialog and shows the failure dialog.
 */
package com.cb.a16.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cb.health.utils.Logger;

class LoginFailListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginFailListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("A16-login", "login error: " + error.getMessage());
        this.activity.runOnUiThread(new LoginDismissTask(this));
    }
}
