/*
 * Prepares a subsampling image view for tiled loading. In the background it creates a region
 * decoder from the factory and reads the image size and EXIF orientation. On the UI thread it
 * hands the decoder and results to the view, or reports a failure to the view's load callback. The
 * view, context and factory are held weakly; if any of them has been collected, the task returns
 * null and does nothing further.
 */
package com.cb.a16.camera;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.cb.a16.camera.loader.ImageSource;
import com.cb.a16.camera.loader.ObjectFactory;

import java.lang.ref.WeakReference;

class TilesInitTask extends AsyncTask<Void, Void, int[]> {
    private final WeakReference<SubsamplingScaleImageView> viewRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<ObjectFactory> sourceRef;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these two in order.
     */
    private ImageSource decoder;
    private final Uri uri;
    private Exception error;

    TilesInitTask(SubsamplingScaleImageView view, Context context, ObjectFactory<ImageSource> regionDecoderFactory, Uri source) {
        this.viewRef = new WeakReference(view);
        this.contextRef = new WeakReference(context);
        this.sourceRef = new WeakReference(regionDecoderFactory);
        this.uri = source;
    }

    protected int[] doInBackground(Void... params) {
        try {
            String sourceUri = this.uri.toString();
            Context context = (Context)this.contextRef.get();
            ObjectFactory<ImageSource> decoderFactory = (ObjectFactory)this.sourceRef.get();
            SubsamplingScaleImageView view = (SubsamplingScaleImageView)this.viewRef.get();
            if(context != null && decoderFactory != null && view != null) {
                SubsamplingScaleImageView.access$6700(view, "TilesInitTask.doInBackground", new Object[0]);
                this.decoder = (ImageSource)decoderFactory.create();
                Point dimensions = this.decoder.loadSize(context, uri);
                int sWidth = dimensions.x;
                int sHeight = dimensions.y;
                int exifOrientation = SubsamplingScaleImageView.access$4200(view, context, sourceUri);
                // A set source region replaces the full image size, so only that region's width
                // and height are reported.
                if(view.sourceRegion != null) {
                    sWidth = view.sourceRegion.width();
                    sHeight = view.sourceRegion.height();
                }

                // The order is width, height, orientation; onPostExecute accepts only exactly
                // these three entries.
                return new int[]{sWidth, sHeight, exifOrientation};
            }
        } catch (Exception e) {
            Log.e(SubsamplingScaleImageView.TAG, "Failed to initialise bitmap decoder", e);
            this.error = e;
        }

        return null;
    }

    protected void onPostExecute(int[] xyo) {
        SubsamplingScaleImageView view = (SubsamplingScaleImageView)this.viewRef.get();
        if(view != null) {
            // A null decoder or result with no recorded error, as when a weak reference was
            // cleared, ends silently.
            if(this.decoder != null && xyo != null && xyo.length == 3) {
                SubsamplingScaleImageView.access$6500(view, this.decoder, xyo[0], xyo[1], xyo[2]);
            } else if(this.error != null && view.imageLoadCallback != null) {
                view.imageLoadCallback.onImageLoadError(this.error);
            }
        }

    }
}
