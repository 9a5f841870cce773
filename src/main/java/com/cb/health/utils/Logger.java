/*
 * Writes each message to the Android log and appends it to a file per day under /sdcard/A16/Logs.
 * debug, info and error run the same steps in order: create the folder, create today's file if it
 * is absent, trim the folder after creating a new file, open the file in append mode, write one
 * timestamped line, and close. The storage state is read once when the class loads, so a later
 * mount or unmount is not seen.
 */
package com.cb.health.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.FileHandler;

public class Logger {
	public static FileHandler fileHandler = null;
	private static String logFileName = "A16.log";
	static boolean logToFile = false;
	static boolean logDirReady = false;
	/**
	 * Captured at class initialisation and never refreshed.
	 */
	static String storageState = Environment.getExternalStorageState();


	// Once more than three log files exist, deletes the first one in sorted order
	private static void trimLogFiles() {
		File logDir = new File("/sdcard/A16/Logs");
		try {
			if (logDir.exists()) {
				File[] files = logDir.listFiles();
				if (files != null) {
					// Only one file is deleted per call. Since this runs only after a new day's
					// file is created, four files drop to three, and a larger backlog shrinks by
					// one file a day.
					if (files.length > 3) {
						List<File> logFiles = new ArrayList<File>();
						for (int i=0; i<files.length; i++) {
							logFiles.add(files[i]);
						}
						Collections.sort(logFiles, new FileTimeComparator());
						for (File file : logFiles)
							Log.d("MyLog", file.getName() + " lastModify:" + file.lastModified());
                        File fToDel = logFiles.get(0);
                        Log.d("MyLog", "delete file[0] res =" + fToDel.delete());
					}
				}
			}
		} catch (Exception e) {
			Log.e("Mylog", e.getLocalizedMessage());
		}
	}
	
	public static void debug(String tag, String message){
		Log.d(tag, message);
		File logDir = new File("/sdcard/A16/Logs");
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			if (! logDir.exists()) {
				Log.d("Dir created ", "Dir created ");
				logDir.mkdirs();
			}
			
			// The yyyy-MM-dd name in the default time zone gives one file per calendar day. Every
			// message that day appends to it.
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = timeformat.format(new java.util.Date());
			File file = new File("/sdcard/A16/Logs/" + date + ".log");
			
			if (!file.exists()) {			
                try {
					// If the folder could not be made, this throws, and the write below then fails
					// as well. Both failures are swallowed.
					file.createNewFile();
					trimLogFiles();
                } catch (IOException e) {
                	Log.e("MyLog", e.getMessage());
                    e.printStackTrace();
                }
			}
			try {
	            // Passing true opens in append mode. The file is opened and closed for every
	            // single message.
	            BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
	            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	            // The line reads "[debug] timestamp [tag] message" and ends with CRLF. info and
	            // error pad with extra spaces, so their columns differ from debug lines.
	            String msg = "[debug] " + format.format(new java.util.Date()) + " [" + tag + "] " + message;
	            out.write(msg + "\r\n");
	            out.flush();
	            out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
		}
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
		// The Logs folder under /sdcard/A16 is created here if it does not exist yet.
		File logDir = new File("/sdcard/A16/Logs");
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			if (! logDir.exists()) {
				logDir.mkdirs();
			}
			
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = timeformat.format(new java.util.Date());
			File file = new File("/sdcard/A16/Logs/" + date + ".log");
			
			if (!file.exists()) {			
                try {
					file.createNewFile();
					trimLogFiles();
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
			try {
	            BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
	            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	            String msg = "[info]   " + format.format(new java.util.Date()) + "  [" + tag + "]  " + message;
	            out.write(msg + "\r\n");
	            out.flush();
	            out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
		}
	}


	public static void error(String tag, String message) {
		// The error level follows the same file steps as debug and info.
		Log.e(tag, message);
		File logDir = new File("/sdcard/A16/Logs");
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			if (! logDir.exists()) {
				logDir.mkdirs();
			}
			
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = timeformat.format(new java.util.Date());
			File file = new File("/sdcard/A16/Logs/" + date + ".log");
			
			if (!file.exists()) {			
				try {
					file.createNewFile();
					trimLogFiles();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
	            BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
	            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	            String msg = "[error]   " + format.format(new java.util.Date()) + "  [" + tag + "]  " + message;
	            out.write(msg + "\r\n");
	            out.flush();
	            out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
		}
	}



}
