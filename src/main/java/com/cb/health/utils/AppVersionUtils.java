/*
 * Reads this app's versionCode through PackageManager, and returns 0 if the package lookup fails.
 */
package com.cb.health.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This app's version as the manifest gives it.
 */
public class AppVersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
