/*
 * Empties a directory tree depth-first, deleting every file and subfolder but leaving the given
 * directory itself.
 */
package com.cb.health.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	private static final String appDir = Environment.getExternalStorageDirectory() + "/yueqiu/";

	/**
	 * 递归删除文件夹中的文件及文件夹
	 * @param dir
	 */
	public static void deleteRecursively(File dir) {
		// Null when dir is not a directory or cannot be read, so nothing is deleted.
		File[] dirFiles = dir.listFiles();
		if (dirFiles == null)
			return;
		for (File file : dirFiles) {
			if (file.isDirectory()) {
				// Children go first because a directory must be empty before it can be deleted.
				deleteRecursively(file);
				try {
					file.delete();
				} catch (Exception e) {
					continue;
				}
			} else {
				if (file.exists()) {
					deleteRecursively(file);
					try {
						file.delete();
					} catch (Exception e) {
						continue;
					}
				}
			}
		}
	}

}
