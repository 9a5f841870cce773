/*
 * Applies seek bar progress as the camera zoom level only for user drags, so setProgress calls
 * from the gesture listener do not call setZoom a second time.
 */
package com.cb.a16.camera;

import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraActivity activity;

    ZoomSeekBarListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.activity.setZoom(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
