/*
 * Writes info-level logs only while enabled is true, and logs a null message as an empty string.
 */
package com.zenvinor.utils;

import android.util.Log;

public class DebugLog {
	public static boolean enabled = true;
	public static String defaultTag = "frame";

	public static void logInfo(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg == null ? "" : msg);
		}
	}
}
