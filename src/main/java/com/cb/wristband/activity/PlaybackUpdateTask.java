/*
 * Runnable that calls its activity's releaseWakeLock when it runs.
 */
package com.cb.wristband.activity;

class PlaybackUpdateTask implements Runnable {

	final BloodPlaybackActivity activity;

	PlaybackUpdateTask(BloodPlaybackActivity bpa) {
		activity = bpa;
	}

	@Override
	public void run() {
		activity.releaseWakeLock();
	}
}
