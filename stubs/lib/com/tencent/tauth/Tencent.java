/*
 * Stand-in for the QQ sign-in SDK (not served by any registry). Sign-in needs the QQ app on the phone; this
 * stand-in finds none (no package answers the QQ login intent) and reports an error to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final QQToken token;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** Starts QQ sign-in: without the QQ app the listener gets onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN");
        // Without the QQ app this stub fails at once, while the SDK can fall back to a web sign-in
        // page.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ not available", "no QQ app on this phone"));
            return ERROR_NOT_AVAILABLE;
        }
        activity.startActivityForResult(intent, 11101);
        return 0;
    }

    /** Passes a sign-in result back to the listener (nothing comes back without the QQ app). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null) {
            if (listener != null) {
                listener.onCancel();
            }
            return false;
        }
        // A non-null result is not parsed here and the listener is not called, while the SDK
        // reports onComplete or onError.
        return true;
    }
}
