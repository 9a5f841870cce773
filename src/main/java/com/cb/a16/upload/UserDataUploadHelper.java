/*
 * Uploads the signed-in user's profile at most once a day. The order of checks is time first, then
 * account type, then loaded user. The profile is posted as JSON through the shared Volley queue.
 * The stored time moves forward only when the server answers with result 0, so a failed attempt
 * leaves the next call free to try again.
 */
package com.cb.a16.upload;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.Logger;
import com.cb.health.utils.RequestManager;
import com.norrifen.user.UserManager;

import org.json.JSONObject;

/**
 * Uploads the signed-in user's profile to the account server (POST user/modify, the same body as
 * the profile screen sends) at most once a day. Visitors have no server account and upload nothing.
 */
public class UserDataUploadHelper {

	/**
	 * Holds the time of the last accepted upload in milliseconds; if it is missing, 0 is used, so
	 * the first call is always due.
	 */
	static final String KEY_UPLOAD_TIME = "upload_user_data_time";
	static final String MODIFY_URL = "http://api.example:8900/user/modify";

	public static void uploadIfDue(Activity activity) {
		long lastUploadTime = BaseApplication.dataStore.getLong(KEY_UPLOAD_TIME, 0L);
		// 86400000 ms is 24 hours; for example, a last upload at 09:00 means calls before 09:00
		// the next day return at once.
		if (System.currentTimeMillis() - lastUploadTime < 86400000L) {
			return;
		}
		// The cheap clock check comes first, so the account is only looked at when an upload is
		// due.
		if (!UserManager.getInstance().isNormal()) {
			return;
		}
		UserInfoma user = UserManager.getInstance().loadUser();
		if (user == null) {
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("id", user.getId());
			body.put("name", user.getNickname());
			body.put("sex", user.getSex());
			body.put("birthday", user.getBirthday());
			body.put("height", user.getHeight());
			body.put("weight", user.getWeight());
			body.put("goal", user.getTargetStep());
			// A null icon path is sent as an empty string instead of leaving the key out.
			body.put("headurl", user.getIconpath() == null ? "" : user.getIconpath());
		} catch (Exception e) {
			Logger.debug("A16-upload", "user data: " + e.getMessage());
			return;
		}
		// The error listener is null, so network errors are not reported and simply leave the
		// stored time as it was.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, MODIFY_URL, body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Only an accepted upload counts; otherwise the next start tries again.
						if (response.optInt("result", -1) == 0) {
							BaseApplication.dataStore.putLong(KEY_UPLOAD_TIME, System.currentTimeMillis());
						}
					}
				}, null);
		// Queued asynchronously; this method returns before the server replies.
		RequestManager.getInstance(activity).getRequestQueue().add(request);
	}
}
