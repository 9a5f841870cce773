/*
 * Decides whether the bound device's firmware needs an update, and whether that update is already
 * downloaded. isBleUpdateNeeded compares the version the device reports with the latest version
 * held by BleUpdateInfo. isBleUpdateDownloaded checks the stored model, the file in
 * Constants.romDir and a stored flag. Both read singletons and the shared data store, so the
 * result reflects whatever those hold at call time.
 */
package com.cb.health.utils;

import android.util.Log;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BleUpdateInfo;
import com.cb.a16.bean.BoundDevice;

import java.io.File;

public class BleUpdateUtils {
	public static boolean isBleUpdateNeeded() {
		boolean needUpdate = false;
		BleUpdateInfo bleUpdateInfo = BleUpdateInfo.getInstance();
		BoundDevice boundDevice = BoundDevice.getInstance();

		String bleCurrentVer_str = boundDevice.getVersion();
		String bleLatestVer_str = bleUpdateInfo.getBleLatestVer();
		Log.d("update_debug", "bleCurrVer_str = " + bleCurrentVer_str + "  bleNewestVer_str = " + bleLatestVer_str);
		// A device with no reported version needs an update whenever any latest version is known;
		// with no latest version the result stays false.
		if (bleCurrentVer_str == null && bleLatestVer_str != null) {
			needUpdate = true;
		} else if (bleLatestVer_str != null && bleCurrentVer_str != null) {
			// When both versions start with "V", they are compared part by part between dots,
			// numbers by value and other text ignoring case. For example, V1.2 is older than V1.3.
			if ((bleCurrentVer_str.startsWith("V") && bleLatestVer_str.startsWith("V")) ) {
				if (compareVersions(bleCurrentVer_str.substring(1), bleLatestVer_str.substring(1)) < 0) {
					needUpdate = true;
				}
			} else if (!bleLatestVer_str.isEmpty() && !(bleLatestVer_str.equalsIgnoreCase(bleCurrentVer_str))) {
				if (!bleLatestVer_str.equals("unkown")) {
					needUpdate = true;
				}
			}

		}
		return needUpdate;
	}

	/**
	 * Returns negative, zero or positive like compareTo. Leading zeros go first, so "007" becomes
	 * "7", while "000" keeps one "0" because the lookahead needs a digit after the removed zeros.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < pa.length && i < pb.length; i++) {
			String sa = pa[i].replaceFirst("^0+(?=\\d)", "");
			String sb = pb[i].replaceFirst("^0+(?=\\d)", "");
			int c;
			// Numbers of different length compare by length, so "10" beats "9"; digit strings of
			// equal length compare correctly as text.
			if (sa.matches("\\d+") && sb.matches("\\d+") && sa.length() != sb.length()) {
				c = sa.length() - sb.length();
			} else {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		// When all shared parts match, the version with more parts is newer: "1.2" against "1.2.1"
		// gives -1.
		return pa.length - pb.length;
	}

	public static boolean isBleUpdateDownloaded() {
		boolean bleUpdateDownloaded = false;
		BleUpdateInfo bleUpdateInfo = BleUpdateInfo.getInstance();
		String model = BaseApplication.dataStore.getString("model", "");
		String bleProduct = bleUpdateInfo.getBleProduct();
		// The stored model must end with the update's product name, so a file meant for another
		// product never counts.
		if (model != null && bleProduct != null && model.endsWith(bleProduct)) {
			String bleFilePath = Constants.romDir.getAbsolutePath() + File.separator + bleUpdateInfo.getBleFileName();
			File bleFile = new File(bleFilePath);
			Log.d("update_debug", "file exist = " + bleFile.exists());
			Log.d("update_debug",
					"getBoolean(bleUpdateInfo.getBleFileName() = "
							+ BaseApplication.dataStore.getBoolean(bleUpdateInfo.getBleFileName(),
									false));
			// The file alone is not enough; the boolean stored under the file name must also be
			// true.
			if (bleFile.exists() && BaseApplication.dataStore.getBoolean(bleUpdateInfo.getBleFileName(), false)) {
				bleUpdateDownloaded = true;
			}
		}
		return bleUpdateDownloaded;
	}
}
