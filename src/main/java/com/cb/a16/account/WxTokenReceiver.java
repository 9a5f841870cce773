/*
 * Receives the WeChat token broadcast for the login screen. For the matching action it stores the
 * token and the open id on LoginActivity, then starts backgroundLogin with the open id and type 2.
 * Other actions are ignored.
 */
package com.cb.a16.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxTokenReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    WxTokenReceiver(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.norrifen.app.a19.get_wx_token")) {
            this.activity.wxAccessToken = intent.getStringExtra("token");
            this.activity.wxOpenId = intent.getStringExtra("openid");
            // Type 2 marks WeChat; QqLoginListener uses 1 for QQ.
            this.activity.backgroundLogin(this.activity.wxOpenId, 2);
            return;
        }

    }
}
