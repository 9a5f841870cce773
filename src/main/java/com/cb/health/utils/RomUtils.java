/*
 * Classifies the phone's system as "sys_miui", "sys_emui", "sys_flyme" or "sys_other" and caches
 * the answer in romName. MIUI and EMUI are recognized by keys in the system build.prop, and Flyme
 * by the display build id, checked in that order.
 */
package com.cb.health.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {
	static String romName = "";

	public static String getRomName() {
		// If reading build.prop fails, romName stays empty and the next call tries again.
		if (romName != null && romName.length() > 0)
			return romName;
		try {
			Properties prop = new Properties();
			File file = new File(Environment.getRootDirectory(), "build.prop");
			prop.load(new FileInputStream(file));
			if (prop.getProperty("ro.miui.ui.version.code", null) != null
					|| prop.getProperty("ro.miui.ui.version.name", null) != null
					|| prop.getProperty("ro.miui.internal.storage", null) != null) {
				romName = "sys_miui";
			} else if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
					|| prop.getProperty("ro.build.version.emui", null) != null
					|| prop.getProperty("ro.confg.hw_systemversion", null) != null) {
				romName = "sys_emui";
			} else if (getDisplayVersion().toLowerCase().contains("flyme")) {
				romName = "sys_flyme";
			} else {
				romName = "sys_other";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return romName;
	}

	private static String getSystemProperty(String propName, String defVal) {
		try {
			// SystemProperties is reached by reflection; any failure returns the default value.
			Class<?> kclass = Class.forName("android.os.SystemProperties");
			Method method = kclass.getMethod("get", String.class, String.class);
			defVal = (String) method.invoke(kclass, propName, defVal);
		} catch (Exception e) {
		}
		return defVal;
	}

	public static String getDisplayVersion() {
		return getSystemProperty("ro.build.display.id", "");
	}

	public static boolean isEmui() {
		// Runs detection on first use; later calls read the cached name.
		String romName = getRomName();
		return "sys_emui".equals(romName);
	}
}
