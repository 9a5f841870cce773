/*
 * Error callback for a registration-related request that only logs the Volley error message at
 * debug level. Unlike EmailRegisterErrorToastListener, it shows the user no toast.
 */
package com.cb.a16.account;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cb.health.utils.Logger;

class EmailRegisterErrorListener implements ErrorListener {
    final EmailRegisterActivity activity;
    EmailRegisterErrorListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("A16-register", "error.getMessage(): " + error.getMessage());
    }
}
