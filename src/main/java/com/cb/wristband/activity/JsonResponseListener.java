package com.cb.wristband.activity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Forwards each Volley JSON response unchanged to the activity's handleRegisterResult.
 */
class JsonResponseListener implements Response.Listener<JSONObject> {

	final BandingCityListener controller;

	JsonResponseListener(BandingCityListener bcl) {
		controller = bcl;
	}

	@Override
	public void onResponse(JSONObject response) {
		controller.activity.handleRegisterResult(response);
	}

}
