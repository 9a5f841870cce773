/*
 * Click handler that opens UserAgreementActivity from the AboutAppActivity it holds, through
 * ActivityUtils.startActivity; the clicked view itself is ignored.
 */
package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.account.UserAgreementActivity;
import com.cb.health.utils.ActivityUtils;

class AboutAppClickListener implements View.OnClickListener {
    final AboutAppActivity activity;

    AboutAppClickListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.startActivity(activity, UserAgreementActivity.class);
    }
}
