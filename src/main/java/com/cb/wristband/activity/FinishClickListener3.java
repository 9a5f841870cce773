package com.cb.wristband.activity;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final SilentActivity activity;

    FinishClickListener3(SilentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
