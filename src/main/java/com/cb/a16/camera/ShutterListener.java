/*
 * At the shutter moment, shows the activity's panel view and schedules its autofocus task on the
 * handler 100 ms later.
 */
package com.cb.a16.camera;

import android.hardware.Camera;
import android.view.View;

class ShutterListener implements Camera.ShutterCallback {
    final CameraActivity activity;

    ShutterListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onShutter() {
        this.activity.panelView.setVisibility(View.VISIBLE);
        this.activity.handler.postDelayed(this.activity.autoFocusTask, 100);
    }
}
