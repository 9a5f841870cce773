/*
 * Receives the QQ profile for a user whose third-party login has already returned a ReceiveBody.
 * It copies the nickname and the avatar link into the activity's userInfo. It then posts code
 * 12345 with that body to the activity's backgroundHandler so the user can be saved.
 */
package com.cb.a16.account;

import android.os.Message;

import com.cb.a16.bean.ReceiveBody;
import com.cb.health.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    /**
     * Reply from the earlier login step, passed through untouched as the message payload.
     */
    private final ReceiveBody body;

    final LoginActivity activity;

    QqUserInfoListener(LoginActivity loginActivity, ReceiveBody body) {
        super();
        this.activity = loginActivity;
        this.body = body;
    }

    @Override
    public void onCancel() {
        Logger.debug("A16-login", "Cancel_info");
    }

    @Override
    public void onComplete(Object response) {
        JSONObject QqInfo = (JSONObject) response;
        Logger.debug("A16-login", "QQ third Login toString(): " + QqInfo
                .toString());
        try {
            String qq_nickname = QqInfo.getString("nickname");
            String qq_icon = QqInfo.getString("figureurl_qq_2");
            this.activity.userInfo.setNickname(qq_nickname);
            this.activity.userInfo.setIconpath(qq_icon);
            // userInfo is filled before the message is sent, so the receiver sees the nickname and
            // icon already set.
            Message msg = Message.obtain();
            msg.what = 12345;
            msg.obj = this.body;
            this.activity.backgroundHandler.sendMessage(msg);

        } catch (JSONException e) {
            // A missing nickname or avatar key ends the flow here: no message is sent and the
            // login does not finish.
            e.printStackTrace();
        }


    }

    @Override
    public void onError(UiError uiError) {
        Logger.debug("A16", uiError.errorMessage);
    }
}
