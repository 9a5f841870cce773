package com.cb.health.utils;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Runs when the 10-second timeout fires, stops the listener and reports "", the same value as a
 * disabled provider.
 */
class AddressTimeoutTask implements Runnable {
	private final StringCallback callback;
	private final LocationManager manager;
	LocationListener listener;

	AddressTimeoutTask(StringCallback callback, LocationManager manager) {
		this.callback = callback;
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.removeUpdates(listener);
		callback.onResult("");
	}

}
