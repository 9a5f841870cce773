package com.cb.a16.camera;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;

class FileWaitRunnable implements Runnable {
	final PictureActivity activity;

	FileWaitRunnable(PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean tempFile = true;
		// Polls every 100 ms until the newest file no longer ends in "temp" or the listing is
		// missing or empty.
		while (tempFile) {
			activity.files = ImageFiles.listImageFiles(activity.dir.getAbsolutePath());
			if (activity.files == null || activity.files.size() == 0) {
				break;
			}
			tempFile = ((File) activity.files.get(0)).getName().endsWith("temp");
			Log.d("camdebug", "------2------");
			SystemClock.sleep(100);
		}

		// The result is handed to the UI thread through the handler.
		activity.handler.post(new FinishCheckRunnable(this));
	}
}
