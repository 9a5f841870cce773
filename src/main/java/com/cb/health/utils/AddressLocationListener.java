/*
 * Location listener that turns a network fix into a city name for a StringCallback. Every callback
 * first cancels the pending timeout, and a null fix re-registers this listener. A non-null fix
 * stops updates and reverse-geocodes the coordinates. It then reports each returned address's
 * locality, or the raw coordinates if geocoding throws.
 */
package com.cb.health.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class AddressLocationListener implements LocationListener {
	private final StringCallback callback;
	private final Handler handler;
	private final Runnable timeoutTask;
	private final LocationManager locationManager;
	private final Context context;
	int retryCount;

	AddressLocationListener(Handler handler, Runnable timeoutTask,
			StringCallback callback, LocationManager manager, Context context) {
		this.handler = handler;
		this.timeoutTask = timeoutTask;
		this.callback = callback;
		this.locationManager = manager;
		this.context = context;
		this.retryCount = 0;
	}

	@Override
	public void onLocationChanged(Location location) {
		// After the first callback the timeout is gone, so only retryCount limits a run of null
		// fixes.
		handler.removeCallbacks(timeoutTask);
		if (location == null) {
			// retryCount starts at 0, so eleven null fixes re-register the listener and the
			// twelfth reports "unkown".
			if (retryCount > 10) {
				callback.onResult("unkown");
				return;
			}
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0, this);
			retryCount++;
			return;
		}

		// Stops updates before the synchronous geocode so no further fixes reach this request.
		locationManager.removeUpdates(this);
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		List<Address> addresses;
		try {
			addresses = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null)
			for (Address address : addresses) {
				String addressCity = address.getLocality();
				callback.onResult(addressCity);

			}
		} catch (IOException e) {
			e.printStackTrace();
			// Reports latitude and longitude joined by a comma, for example "31.2,121.5".
			callback.onResult(location.getLatitude() + ","
					+ location.getLongitude());
		}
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
