/*
 * Handles the WeChat profile reply during third-party login. It copies the nickname and the avatar
 * link into the activity's userInfo. It then posts code 23456 with the earlier ReceiveBody to
 * backgroundHandler so the user can be saved.
 */
package com.cb.a16.account;

import android.os.Message;

import com.android.volley.Response;
import com.cb.a16.bean.ReceiveBody;
import com.cb.health.utils.Logger;

import org.json.JSONObject;

class WxUserInfoListener implements Response.Listener {
    /**
     * Reply from the earlier login step, forwarded unchanged as the message payload.
     */
    private final ReceiveBody body;

    final LoginActivity activity;

    WxUserInfoListener(LoginActivity activity, ReceiveBody body) {
        super();
        this.activity = activity;
        this.body = body;
    }

    public void handleResponse(JSONObject response) {
        Logger.debug("A16-login", "Wechat response.toString(): " + response.toString());
        try {
            String nickName = response.getString("nickname");
            String iconPath = response.getString("headimgurl");
            this.activity.userInfo.setNickname(nickName);
            this.activity.userInfo.setIconpath(iconPath);
            Message msg = Message.obtain();
            msg.what = 23456;
            msg.obj = this.body;
            this.activity.backgroundHandler.sendMessage(msg);
        } catch (Exception e) {
            // Any failure, such as a missing key, is logged and no message is sent, so the login
            // does not complete.
            e.printStackTrace();
            Logger.debug("A16-login", "getWXUserInfo error " + e.getMessage());
        }

    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse(((JSONObject) response));
    }
}
