/*
 * Reacts to the image view's load events for one PictureView. The loading indicator is shown when
 * the view reports ready and hidden once the full image has loaded. Load errors are logged, and a
 * failed image load also shows a short toast.
 */
package com.cb.a16.camera;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class PictureViewListener implements SubsamplingScaleImageView.OnImageEventListener {
    final PictureView view;

    PictureViewListener(PictureView view) {
        this.view = view;
    }

    public void onReady() {
        this.view.loadingIndicator.setVisibility(View.VISIBLE);
        Log.d("camdebug", "onReady");
    }

    public void onPreviewReleased() {
        Log.d("camdebug", "onPreviewReleased");
    }

    public void onTileLoadError(Exception e) {
        Log.d("camdebug", "onTileLoadError e = "+e.getMessage());
    }

    public void onPreviewLoadError(Exception e) {
        Log.d("camdebug", "onPreviewLoadError e = "+e.getMessage());
    }

    public void onImageLoaded() {
        // The indicator is hidden only here, so after an image load error it stays visible.
        this.view.loadingIndicator.setVisibility(View.GONE);
        Log.d("camdebug", "onImageLoaded");
    }

    public void onImageLoadError(Exception e) {
        Toast.makeText(this.view.context, "loading picture error", Toast.LENGTH_SHORT).show();
        Log.d("camdebug", "onImageLoadError e = "+e.getMessage());
    }
}
