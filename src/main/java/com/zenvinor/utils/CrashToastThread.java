/*
 * Shows the crash toast on its own thread using the handler's context.
 */
package com.zenvinor.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * 在崩溃时弹出提示的线程
 */
class CrashToastThread extends Thread {

	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashhandler) {
		super();
		crashHandler = crashhandler;
	}

	public void run() {
		// Toast needs a Looper on this thread; loop() keeps the thread running so the toast can
		// show until the process exits.
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
