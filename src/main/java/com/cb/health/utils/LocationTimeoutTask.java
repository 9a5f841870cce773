package com.cb.health.utils;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Runs when the 10-second timeout fires, stops the listener and reports a null location, the same
 * as a disabled provider.
 */
class LocationTimeoutTask implements Runnable {
	private final LocationCallback callback;
	private final LocationManager manager;
	LocationListener listener;

	LocationTimeoutTask(LocationCallback callback, LocationManager manager) {
		this.callback = callback;
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.removeUpdates(listener);
		callback.onLocation(null);
	}

}
