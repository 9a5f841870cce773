/*
 * Returns the absolute path of external storage when its state is mounted, and otherwise the
 * device data directory, so callers get a base directory in either case.
 */
package com.alvirix.ppg_ecg;

import android.os.Environment;

public class StorageUtils {
	
	public static String getStoragePath(){
		String filePath = "";
		if( StorageUtils.isExternalStorageMounted())
			filePath =  Environment.getExternalStorageDirectory().getAbsolutePath();
		else
			filePath = Environment.getDataDirectory().getAbsolutePath();
		
		return filePath;	
	}

	private static boolean isExternalStorageMounted(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
}
