/*
 * Starts a photo capture on click, but only when the activity reports enough memory and no capture
 * is already running.
 */
package com.cb.a16.camera;

import android.util.Log;
import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.hasEnoughMemory() && !this.activity.capturing) {
            Log.d("camdebug", "start capture");
            // Set before takePhoto so repeated clicks are ignored until SavePictureTask clears the
            // flag after decoding.
            this.activity.capturing = true;
            this.activity.takePhoto();
        }
    }
}
