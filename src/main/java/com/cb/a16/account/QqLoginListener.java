/*
 * Receives the result of the QQ SDK login. On success it reads the access token, its expiry and
 * the open id, and stores them on the activity's Tencent instance so later SDK calls can use them.
 * It then starts LoginActivity.backgroundLogin with the open id and login type 1. Cancel and error
 * results are only logged.
 */
package com.cb.a16.account;

import android.text.TextUtils;

import com.cb.health.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Logger.debug("A16", "Cancel_QQ");
    }

    @Override
    public void onComplete(Object response) {
        JSONObject qq = (JSONObject) response;
        // The response carries the access token, so only the open id is logged
        Logger.debug("A16", "getQQ    " + qq.optString("openid"));
        // getString throws if any of the three keys is missing, which lands in the catch and ends
        // the login without a message.
        try {
            String qq_access_token = qq.getString("access_token");
            String qq_expires_in = qq.getString("expires_in");
            String qq_open_id = qq.getString("openid");
            // All three values must be non-empty. If any is empty, nothing happens and the user
            // stays on the login screen.
            if (!TextUtils.isEmpty(qq_access_token) && (!TextUtils.isEmpty(qq_expires_in)) && (!TextUtils
                    .isEmpty(qq_open_id))) {
                this.activity.tencent.setAccessToken(qq_access_token, qq_expires_in);
                this.activity.tencent.setOpenId(qq_open_id);
                // Type 1 marks a QQ login; WxTokenReceiver uses 2 for WeChat.
                this.activity.backgroundLogin(qq_open_id, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(UiError uiError) {
        Logger.debug("A16", "ssss   " + uiError.errorMessage);
    }
}
