/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls onReq or onResp. The code from a successful SendAuth response
 * is exchanged over a Volley GET for an access token and openid, which are passed on in a local
 * broadcast. Every path ends in finish(), so the screen lasts for a single callback.
 */
package com.norrifen.app.login.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.health.utils.Logger;
import com.cb.health.utils.RequestManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat calls this screen with the sign-in result; the code is traded for the access token and openid,
 * which go to LoginActivity by a local broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Public and non-final. It is read when the API object is built and again when the token URL
     * is formed.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newest intent instead of the one the activity
        // was first started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both tests are needed: only SendAuth.Resp has a code field, and any other type or any
        // non-OK errCode is only logged.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            requestToken(((SendAuth.Resp) resp).code);
        } else {
            Logger.debug("A16-login", "wechat auth errCode: " + resp.errCode);
            finish();
        }
    }

    private void requestToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns an empty string for a missing key, so the length
                        // checks catch a reply that lacks a token or openid, such as one carrying
                        // errmsg.
                        String token = response.optString("access_token");
                        String openid = response.optString("openid");
                        if (token.length() > 0 && openid.length() > 0) {
                            // Sent through LocalBroadcastManager, so only receivers registered
                            // with it in this process see the token.
                            Intent intent = new Intent("com.norrifen.app.a19.get_wx_token");
                            intent.putExtra("token", token);
                            intent.putExtra("openid", openid);
                            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        } else {
                            Logger.debug("A16-login", "wechat token error: " + response.optString("errmsg"));
                        }
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("A16-login", "wechat token error: " + error.getMessage());
                        finish();
                    }
                });
        // The request runs on RequestManager's queue, and the activity stays open until one of the
        // listeners calls finish().
        RequestManager.getInstance(this).getRequestQueue().add(request);
    }
}
