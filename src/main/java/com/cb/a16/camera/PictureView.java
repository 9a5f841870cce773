/*
 * Image page for the picture viewer. It stacks a SubsamplingScaleImageView, which loads large
 * images in tiles, under a centred ProgressBar. PictureViewListener receives this view and gets
 * the image's load events.
 */
package com.cb.a16.camera;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * One page of the picture viewer: a zoomable image with a loading indicator over it.
 */
public class PictureView extends FrameLayout {
    /**
     * Kept for later use instead of relying on getContext.
     */
    final Context context;
    /**
     * Starts GONE; this class never makes it visible itself.
     */
    View loadingIndicator;
    private final SubsamplingScaleImageView imageView;

    public PictureView(Context context) {
        super(context);
        this.context = context;
        imageView = new SubsamplingScaleImageView(context);
        imageView.setOnImageEventListener(new PictureViewListener(this));
        // Added first, so the FrameLayout draws the progress bar on top of the image.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingIndicator = new ProgressBar(context);
        loadingIndicator.setVisibility(View.GONE);
        addView(loadingIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Replaces whatever image was shown before, which lets a recycled page view load a different
     * file.
     */
    public void setPicture(String path) {
        imageView.setImage(ImageSource.uri(path));
    }
}
