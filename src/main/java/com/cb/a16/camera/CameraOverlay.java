/*
 * Fades the zoom seek bar to transparent over 500 ms.
 */
package com.cb.a16.camera;

/**
 * Runs 3 s after the last zoom change: fades the zoom bar out; AnimationEndHider hides it at the end.
 */
class CameraOverlay implements Runnable {
    final CameraActivity activity;

    CameraOverlay(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The animator is stored on the activity, where it stays reachable after run returns.
        this.activity.animator = this.activity.zoomSeekBar.animate().alpha(0f).setDuration(500)
                .setListener(new AnimationEndHider(this));
    }
}
