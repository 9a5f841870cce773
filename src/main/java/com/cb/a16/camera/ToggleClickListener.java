/*
 * Switches cameras on click: facing 0, the back-camera constant, opens the front camera, and any
 * other value opens the back camera.
 */
package com.cb.a16.camera;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final CameraActivity activity;

    ToggleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.cameraFacing == 0) {
            this.activity.openFrontCamera();
        } else {
            this.activity.openBackCamera();
        }

    }
}
