/*
 * Runs on the activity's handler after FileWaitRunnable's polling. It finishes the activity when
 * no picture files were found, then shows the pictures.
 */
package com.cb.a16.camera;

import android.util.Log;

class FinishCheckRunnable implements Runnable {
	final FileWaitRunnable waiter;

	FinishCheckRunnable(FileWaitRunnable waiter) {
		this.waiter = waiter;
	}

	@Override
	public void run() {
		if (waiter.activity.files == null || waiter.activity.files.size()==0) {
			waiter.activity.finish();
		}
		waiter.activity.showPictures();
		Log.d("camdebug", "------1------");
	}
}
