/*
 * Switches the status bar icon colour on Android M and later by toggling one system UI flag.
 */
package com.cb.health.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar look: dark icons on a light bar, or light icons on a dark bar.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity, boolean darkIcons) {
        // The light-status-bar flag exists only from API 23, so older versions are left as they
        // are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so other system UI
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
