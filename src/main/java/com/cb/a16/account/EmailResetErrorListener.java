/*
 * Error callback for the email reset flow that only logs the Volley error message at debug level
 * under "A16-reset". It gives no toast or other feedback to the user.
 */
package com.cb.a16.account;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cb.health.utils.Logger;

class EmailResetErrorListener implements ErrorListener {
    final EmailResetPwdActivity activity;
    EmailResetErrorListener(EmailResetPwdActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("A16-reset", "error.getMessage: " + error.getMessage());
    }
}
