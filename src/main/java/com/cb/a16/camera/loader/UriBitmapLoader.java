/*
 * Interface for loading a Bitmap from a Uri with a Context. It may throw NameNotFoundException or
 * IOException.
 */
package com.cb.a16.camera.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface UriBitmapLoader {
    Bitmap loadBitmap(Context context, Uri uri)
            throws PackageManager.NameNotFoundException, IOException;
}
