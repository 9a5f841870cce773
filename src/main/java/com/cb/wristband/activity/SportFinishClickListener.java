/*
 * Click handler that closes SportRunActivity by calling its finish method when the view is
 * clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class SportFinishClickListener implements View.OnClickListener {
    final SportRunActivity activity;

    SportFinishClickListener(SportRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
