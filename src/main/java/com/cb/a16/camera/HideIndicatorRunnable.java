/*
 * A Runnable that removes the activity's panel view from layout when run.
 */
package com.cb.a16.camera;

import android.view.View;

class HideIndicatorRunnable implements Runnable {
    final CameraActivity activity;

    HideIndicatorRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.panelView.setVisibility(View.GONE);
    }
}
