package com.cb.health.utils;

/**
 * Runs when the 10-second timeout fires and reports a null location, the same as a disabled
 * provider.
 */
class LocationTimeoutTask implements Runnable {
	private final LocationCallback callback;

	LocationTimeoutTask(LocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onLocation(null);
	}

}
