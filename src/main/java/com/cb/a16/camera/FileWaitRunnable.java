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
		File lastTemp = null;
		long lastTempLength = -1;
		// Polls every 100 ms until the newest file no longer ends in "temp" or the listing is
		// missing or empty. A temp file that stopped growing is left out of the listing.
		while (tempFile) {
			activity.files = ImageFiles.listImageFiles(activity.dir.getAbsolutePath());
			if (activity.files == null || activity.files.size() == 0) {
				break;
			}
			File newest = (File) activity.files.get(0);
			tempFile = newest.getName().endsWith("temp");
			if (tempFile && newest.equals(lastTemp) && newest.length() == lastTempLength) {
				activity.files.remove(0);
				break;
			}
			lastTemp = newest;
			lastTempLength = newest.length();
			Log.d("camdebug", "------2------");
			SystemClock.sleep(100);
		}

		// The result is handed to the UI thread through the handler.
		activity.handler.post(new FinishCheckRunnable(this));
	}
}
