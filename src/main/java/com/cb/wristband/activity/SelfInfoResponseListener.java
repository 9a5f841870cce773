/*
 * Handles the server's reply to saving the self-info profile, which Volley delivers on the main
 * thread.
 */
package com.cb.wristband.activity;

import com.cb.a16.bean.ReceiveData;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.JsonUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.norrifen.user.UserManager;

import org.json.JSONObject;

class SelfInfoResponseListener implements com.android.volley.Response.Listener {
    SelfInfoResponseListener(SelfInfoActivity activity, UserInfoma userinfo) {
        this.activity = activity;
        userInfo = userinfo;
    }

    public void handleResponse(JSONObject response) {
        String res_str = response.toString();
        Logger.debug("A16-self", (new StringBuilder("res_str: ")).append(res_str).toString());
        ReceiveData receivedata = (ReceiveData)JsonUtils.fromJson2(res_str, ReceiveData.class);
        // A result of 0 counts as success. Only then is the captured user saved locally and
        // finishSetup called; any other result shows a failure toast and keeps the screen open.
        if (receivedata.getResult() == 0) {
            ToastUtils.showShortToast(activity.getString(2131427440));
            UserManager.getInstance().saveUser(userInfo);
            activity.finishSetup();
        } else {
            ToastUtils.showShortToast(activity.getString(2131427441));
        }
    }

    public void onResponse(Object obj) {
        handleResponse((JSONObject)obj);
    }

    final SelfInfoActivity activity;
    private final UserInfoma userInfo;
}
