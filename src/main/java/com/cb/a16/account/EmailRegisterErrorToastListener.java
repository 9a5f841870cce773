/*
 * Error callback that tells the user about a failed request with a short toast built from the
 * application context. It then logs the Volley error message at debug level under "A16-register".
 */
package com.cb.a16.account;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cb.a16.R;
import com.cb.health.utils.Logger;

class EmailRegisterErrorToastListener implements ErrorListener {
    final EmailRegisterActivity activity;
  

    EmailRegisterErrorToastListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.network_error_try_again), Toast.LENGTH_SHORT).show();
        Logger.debug("A16-register", "error.getMessage: " + error.getMessage());
    }
    
}
