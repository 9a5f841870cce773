/*
 * Replaces the default uncaught-exception handler with a singleton that shows a toast, gathers the
 * app version and Build fields, and writes them with the stack trace to a timestamped log file.
 * init must run first: it sets the context used by the toast and by device info, chooses the log
 * directory and installs the handler. After handling, the thread sleeps three seconds so the toast
 * can show, then finishes all activities and exits the process.
 */
package com.zenvinor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();

	/**
	 * Captured in init. It is only called when handleException returns false, which happens for a
	 * null throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类

	public static String crashPath = "/" + BaseApplication.appDirName + "/crash/";

	private String logPath;

	/**
	 * Filled by collectDeviceInfo and never cleared, so a later call overwrites matching keys.
	 */
	private Map deviceInfo = new HashMap();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	Context context;

	public String crashInfo;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 异常处理
	 * 
	 * @param ex
	 * @return true:异常如果处理了则返回true 否则返回false
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 使用Toast来显示异常信息
		new CrashToastThread(this).start();
		collectDeviceInfo(context);
		crashInfo = saveCrashInfo(ex);
		return true;
	}

	// 将奔溃的信息保存到文件中去
	private String saveCrashInfo(Throwable ex) {
		// The output is one key=value line per device entry, followed by the stack trace text and
		// then the trace of each cause in turn.
		StringBuffer sb = new StringBuffer();
		for (Iterator it = deviceInfo.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = "";
		try {
			long timeStamp = System.currentTimeMillis();
			fileName = "crash-" + dateFormat.format(new Date()) + "-" + timeStamp + ".log";
			// The file is written only while external storage is mounted, whichever root init
			// chose for logPath. The name is returned either way and is reset to empty only if
			// writing throws.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(logPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(logPath + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}

		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			fileName = "";
		}
		return fileName;

	}

	public void init(Context ctx) {
		context = ctx;
		// Picks the external storage root or, when it is unmounted, the app cache directory, then
		// appends crashPath.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logPath = Environment.getExternalStorageDirectory().getPath() + crashPath;
		} else {
			logPath = context.getCacheDir().getAbsolutePath() + crashPath;
		}
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		// Reads every declared Build field with get(null). A field whose read or toString throws
		// is logged and skipped, so the rest are still collected.
		Field fields[] = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", "" + field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the toast thread time to display before the process exits with status 1.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			ActivityStack.finishAll();
			System.exit(1);
		}
	}
}
