/*
 * Turns scale gestures into camera zoom levels and touches into focus requests. Scale factors add
 * up in zoomRatio, which is divided by zoomStep and clamped to the camera's range. Only a changed
 * level updates the seek bar and the camera.
 */
package com.cb.a16.camera;

import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ZoomGestureListener implements TouchZoomListener {
	final CameraActivity activity;

	ZoomGestureListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onScale(float scaleFactor) {
		Log.d("camdebug", "1"+"scale = "+scaleFactor);
		// Ignored when zoom is unsupported or already at the limit in the requested direction; a
		// zero factor counts as zooming out.
		if(activity.camera.getParameters().isZoomSupported()&&((scaleFactor>0)?(activity.zoomLevel < activity.camera
				.getParameters().getMaxZoom())
				:(activity.zoomLevel > 0))){
			activity.zoomRatio+=scaleFactor;
			// For example, zoomRatio 6.0 with zoomStep 2 gives level 3.
			int level = (int) (activity.zoomRatio / activity.zoomStep);
			if (level > activity.camera.getParameters().getMaxZoom()) {
				level = activity.camera.getParameters().getMaxZoom();
			}

			if (level < 0) {
				level = 0;
			}
			if (level != activity.zoomLevel) {
				activity.zoomLevel = level;
				if (activity.animator != null) {
					activity.animator.cancel();
				}
				
				activity.zoomSeekBar.setProgress(activity.zoomLevel);
				activity.zoomSeekBar.setVisibility(View.VISIBLE);
				activity.zoomSeekBar.setAlpha(1.0f);
				activity.setZoom(activity.zoomLevel);
			}
		}
		

	}

    public void onTouch(MotionEvent event) {
        // Skipped for the front camera; raw screen coordinates drive both the focus request and
        // the touch marker.
        if (this.activity.cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.activity.touchPoint.set((int) event.getRawX(), (int) event.getRawY());
            this.activity.focusAt(this.activity.touchPoint);
            this.activity.touchControlView.showTouchAt(this.activity.touchPoint);
        }
    }
}
