/*
 * Static helpers that build display strings. The version name comes from the package manager, and
 * the bind time comes from the modification time of a file in the app's private files directory.
 */
package com.cb.health.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts shown on the about, me and device screens.
 */
public class FormatUtils {

    /** versionName from the manifest, or "" if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName yields null, which is shown as "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** When the bound band was last saved (BoundDevice.dat), as yyyy-MM-dd HH:mm; "" when none is saved. */
    public static String getBindTime(Context context) {
        File file = context.getFileStreamPath("BoundDevice.dat");
        if (!file.exists()) {
            return "";
        }
        // Formats the file's last-modified time in the default time zone, for example "2024-03-05
        // 14:07". A new SimpleDateFormat is created on each call because that class is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }
}
