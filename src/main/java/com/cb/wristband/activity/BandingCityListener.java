/*
 * Turns a city string into a device registration request. The MAC and name given at construction,
 * the city and the current user's nickname are packed into a JSON body. The body is posted through
 * the activity's shared Volley request queue, and replies go to JsonResponseListener or
 * ErrorResponseListener.
 */
package com.cb.wristband.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.health.utils.Logger;
import com.cb.health.utils.StringCallback;
import com.norrifen.user.UserManager;

import org.json.JSONObject;

class BandingCityListener implements StringCallback {
    private final String mac;
    final BandingDeviceActivity activity;
    private final String deviceName;

    BandingCityListener(BandingDeviceActivity activity, String mac, String deviceName) {
        this.activity = activity;
        this.mac = mac;
        this.deviceName = deviceName;
    }

    @Override
    public void onResult(String city) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mac", mac);
            // Concatenating with an empty string stores the text "null" when deviceName is null,
            // because a plain null value would make put drop the key.
            jsonObject.put("name", "" + deviceName);
            jsonObject.put("city", city);
            jsonObject.put("owner", UserManager.getInstance().loadUser().getNickname());
            Logger.debug("A16-ble", "ble_info: " + jsonObject.toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.backend.example:8900/device/ble/register", jsonObject, new JsonResponseListener(this), new ErrorResponseListener(this));
            activity.requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            Logger.debug("BandingDeviceActivity", "Exception e.getMessage " + e.getMessage());
            e.printStackTrace();
        }
    }
}
