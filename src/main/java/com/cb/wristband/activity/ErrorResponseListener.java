/*
 * Volley error callback that only logs the failure's message; a null message is logged as "null".
 */
package com.cb.wristband.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cb.health.utils.Logger;

class ErrorResponseListener implements Response.ErrorListener {

	final BandingCityListener controller;

	ErrorResponseListener(BandingCityListener bcl) {
		controller = bcl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug("A16-ble", "error.getMessage: " + error.getMessage());

	}
}
