/*
 * Stand-in for the QQ sign-in SDK (not served by any registry): fetches the signed-in user's profile. Without a
 * valid session (no QQ app, so no sign-in) it reports an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "not signed in to QQ", null));
            return;
        }
        // Even with a valid session this stub only reports an error and never fetches the profile,
        // unlike the SDK.
        listener.onError(new UiError(-6, "QQ not available", "no QQ app on this phone"));
    }
}
