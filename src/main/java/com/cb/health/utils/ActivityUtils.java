/*
 * Starts an activity of the given class through an explicit intent built from the caller's
 * context, with no extras or flags.
 */
package com.cb.health.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {
	/**
	 * 以默认方式启动一个新Activity
	 * @param packageContext
	 * @param cls
	 */
	public static void startActivity(Context packageContext, Class<?> cls) {
		Intent intent = new Intent(packageContext, cls);
		packageContext.startActivity(intent);
	}
}
