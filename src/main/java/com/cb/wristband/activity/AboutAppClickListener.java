package com.cb.wristband.activity;

import android.view.View;

import com.cb.a16.account.UserAgreementActivity;
import com.cb.health.utils.ActivityUtils;

/**
 * Opens the user agreement screen from the about screen.
 */
class AboutAppClickListener implements View.OnClickListener {
    final AboutAppActivity activity;

    AboutAppClickListener(AboutAppActivity paramContext) {
        this.activity = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        ActivityUtils.startActivity(activity, UserAgreementActivity.class);
    }
}
