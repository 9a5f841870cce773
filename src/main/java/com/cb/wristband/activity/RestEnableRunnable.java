/*
 * Task that re-enables the view it was given when run; it keeps a reference to the rest activity
 * but uses only the view.
 */
package com.cb.wristband.activity;

import android.view.View;

class RestEnableRunnable implements Runnable {
    final DeviceRestActivity restActivity;
    private final View view;

    RestEnableRunnable(DeviceRestActivity activity, View view) {
        this.restActivity = activity;
        this.view = view;
    }

    public void run() {
        this.view.setEnabled(true);
    }
}
