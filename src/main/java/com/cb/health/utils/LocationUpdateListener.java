/*
 * Location listener that passes a network fix to a LocationCallback. Every callback cancels the
 * pending timeout. A non-null fix stops updates and goes to onLocation, and once retryCount
 * exceeds 10 a null fix ends in onLocationUnavailable.
 */
package com.cb.health.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

class LocationUpdateListener implements LocationListener {
	private final Handler handler;
	private final Runnable timeoutTask;
	private final LocationCallback callback;
	private final LocationManager locationManager;
	int retryCount;

	LocationUpdateListener(Handler handler, Runnable timeoutTask,
			LocationCallback callback, LocationManager manager) {
		this.handler = handler;
		this.timeoutTask = timeoutTask;
		this.callback = callback;
		this.locationManager = manager;
		this.retryCount = 0;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("jsmith","location = " + location);
		// This is cancelled on every callback, so the timeout only covers the wait for the first
		// one.
		handler.removeCallbacks(timeoutTask);
		if (location == null) {
			// retryCount starts at 0, so the twelfth null fix takes this branch.
			if (retryCount > 10) {
				callback.onLocationUnavailable();
				return;
			}
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0, this);
			retryCount++;
		}

		// Unregistering before reporting keeps later fixes from reaching this listener.
		locationManager.removeUpdates(this);
		callback.onLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
}
