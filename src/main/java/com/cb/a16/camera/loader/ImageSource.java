/*
 * Interface for an image source that loads from a Context and Uri. It reports readiness through
 * isReady, decodes a Rect region at a sample size, and has a recycle call.
 */
package com.cb.a16.camera.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageSource {
    
    boolean isReady();

    Point loadSize(Context context, Uri src)
            throws PackageManager.NameNotFoundException, IOException;

    Bitmap decodeRegion(Rect rect, int sampleSize);

    void recycle();
}
