/*
 * Handles the server's reply to a head URL change, which Volley delivers on the main thread.
 */
package com.cb.wristband.activity;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.ReceiveData;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.JsonUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.norrifen.user.UserManager;

import org.json.JSONObject;

class HeadUrlResponseListener implements com.android.volley.Response.Listener {
    /**
     * The URL and user object are captured at request time, so the stored values are the ones that
     * were sent, not any later edits.
     */
    HeadUrlResponseListener(MeActivity activity, String fileurl, UserInfoma userinfo) {
        this.activity = activity;
        headUrl = fileurl;
        userInfo = userinfo;
    }

    /**
     * The JSON is parsed into ReceiveData, and a result of 0 counts as success.
     */
    public void handleResponse(JSONObject response) {
        ReceiveData receivedata = (ReceiveData)JsonUtils.fromJson2(response.toString(), ReceiveData.class);
        Logger.debug("A16-me", (new StringBuilder("response.toString(): ")).append(response.toString()).toString());
        // Only on success is "head_url" saved, the user saved and the progress dialog dismissed;
        // on any other result nothing happens and the progress dialog stays open.
        if (receivedata.getResult() == 0) {
            ToastUtils.showShortToast(activity.getString(2131427440));
            BaseApplication.dataStore.putString("head_url", headUrl);
            UserManager.getInstance().saveUser(userInfo);
            activity.dismissProgress();
        }
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }

    private final String headUrl;
    final MeActivity activity;
    private final UserInfoma userInfo;
}
