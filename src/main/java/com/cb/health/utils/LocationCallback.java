/*
 * Callback that receives either a Location or a notice that none is available.
 */
package com.cb.health.utils;

import android.location.Location;

public interface LocationCallback {
	public void onLocation(Location location);

	public void onLocationUnavailable();
}
