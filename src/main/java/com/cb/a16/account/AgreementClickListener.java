/*
 * Opens the user agreement screen from the registration screen when the attached view is tapped,
 * using the activity's stored context.
 */
package com.cb.a16.account;

import android.view.View;

import com.cb.health.utils.ActivityUtils;

class AgreementClickListener implements View.OnClickListener {
    final RegistActivity activity;

    AgreementClickListener(RegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.startActivity(this.activity.activityContext, UserAgreementActivity.class);
    }
}
