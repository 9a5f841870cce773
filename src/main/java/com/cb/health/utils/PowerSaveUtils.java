/*
 * Opens the battery-optimisation settings page, or the app's details page when no activity handles
 * it.
 */
package com.cb.health.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user can exempt this app from battery optimisation, so the band
 * link keeps running in the background; falls back to the app's details page.
 */
public class PowerSaveUtils {

    public static void openPowerSaveSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices without
        // that settings page.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
