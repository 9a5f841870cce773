/*
 * Finishes a third-party login once the profile has been fetched. Both codes carry a ReceiveBody
 * in msg.obj and end in LoginActivity.saveUserAndNavigate.
 */
package com.cb.a16.account;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.bean.ReceiveBody;

class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ReceiveBody body;

        switch(msg.what) {
            // 12345 is sent by QqUserInfoListener after the QQ nickname and avatar are stored in
            // userInfo.
            case 12345:{
                body = ((ReceiveBody) msg.obj);
                this.activity.saveUserAndNavigate(body);
                break;
            }
            // 23456 is sent by WxUserInfoListener after the WeChat profile is stored, and it is
            // handled the same way as QQ.
            case 23456:{
                body = ((ReceiveBody) msg.obj);
                this.activity.saveUserAndNavigate(body);
                break;
            }
        }
    }
}
