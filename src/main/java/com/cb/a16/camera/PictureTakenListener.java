/*
 * Handles the captured JPEG: restarts the preview, then hands the bytes to SavePictureTask on the
 * thread pool. The sample size comes from the picture and thumbnail sizes.
 */
package com.cb.a16.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

class PictureTakenListener implements Camera.PictureCallback {
    final CameraActivity activity;

    PictureTakenListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        this.activity.camera.startPreview();
        Camera.Size currentPicSize = camera.getParameters().getPictureSize();
        // Integer division: a 3000x4000 picture and a 150-pixel-wide thumbnail give 3000 / 150 =
        // 20 as the sample size.
        int scale = Math.min(currentPicSize.height, currentPicSize.width) / this.activity.thumbnailView.getWidth();
        new SavePictureTask(this.activity, scale).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][]{data});
    }
}
