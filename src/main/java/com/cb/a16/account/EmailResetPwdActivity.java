/*
 * Reset-password screen that works by email. Watchers are attached only to the email and password
 * fields, and the send-code view is wired to EmailResetSendCodeListener. requestVerifyCode posts
 * the email, and submitReset posts the email, code and hashed password. Both add to
 * RequestManager's queue with listener objects built around this activity.
 * handleVerifyCodeResponse closes the screen on result 0 and otherwise shows a failure toast.
 */
package com.cb.a16.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.health.utils.Logger;
import com.cb.health.utils.Md5Util;
import com.cb.health.utils.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *This class deal with reset password
 *finish this page when password reset successfully
 */
public class EmailResetPwdActivity extends BaseActivity {
    String email, authCode, password, confirmPassword;
    TextView resetButton;
    private EditText emailEdit;
    EditText passwordEdit, authCodeEdit, confirmEdit;
    int countdownSeconds = 30;
    Handler countdownHandler = new EmailResetPwdHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reset_pwd);
        initTitleBar();
        bindEditViews();
    }

    private void bindEditViews() {
        resetButton = (TextView) findViewById(R.id.reset_authCode_textview);
        // Disabled until updateSendButton sees a non-empty email.
        resetButton.setEnabled(false);
        emailEdit = (EditText) findViewById(R.id.reset_email_edittext);
        passwordEdit = (EditText) findViewById(R.id.reset_pwd_edittext);
        // These ids are the same ones the register layout uses, so activity_email_reset_pwd must
        // also define them for findViewById to return views.
        authCodeEdit = (EditText) findViewById(R.id.email_register_authcode_edittext);
        confirmEdit = (EditText) findViewById(R.id.email_register_pwd_confirm);
        emailEdit.addTextChangedListener(new ResetEmailWatcher(this));
        passwordEdit.addTextChangedListener(new ResetPasswordWatcher(this));
        resetButton.setOnClickListener(new EmailResetSendCodeListener(this));

    }

    private TextView loginLink;

    private void initTitleBar() {
        findViewById(R.id.register_back_relative_layout).setOnClickListener(new EmailResetBackListener(this));
        ((ImageView) findViewById(R.id.register_avater_image)).setBackgroundResource(R.drawable.register_email_image);
        ((TextView) findViewById(R.id.register_title_text_view)).setText(getString(R.string.email_reset_title));
        loginLink = (TextView) findViewById(R.id.register_login_textview);
        loginLink.setOnClickListener(new EmailResetSubmitListener(this));
    }

    protected void requestVerifyCode() {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("email", email);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        JsonObjectRequest request1 = new JsonObjectRequest(Request.Method.POST, "http://server.example:8900/user/get_email", jsonRequest, new EmailResetCodeResultListener(this), null);
        RequestManager.getInstance(activityContext).getRequestQueue().add(request1);
    }

    protected void handleVerifyCodeResponse(JSONObject response) {
        Logger.debug("A16-reset", "response.toString(): " + response.toString());
        int replyCode;
        try {
            // A reply without an integer result falls back to 1111. It is non-zero, so it takes
            // the failure branch.
            replyCode = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
            replyCode = 1111;
        }
        // Result 0 from the code request both shows reset_pwd_success and finishes the activity.
        if (replyCode == 0) {
            Toast.makeText(activityContext, getString(R.string.reset_pwd_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(activityContext, getString(R.string.reset_pwd_failed), Toast.LENGTH_SHORT).show();
        }
    }

    protected void submitReset() {
        JSONObject requestParam = new JSONObject();

        try {
            requestParam.put("email", email);
            requestParam.put("appname", "OneBand");
            requestParam.put("authcode", authCode);
            // Only the value from Md5Util.md5 is sent, the same way the register screen sends its
            // password.
            requestParam.put("password", Md5Util.md5(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest resetPwdRequest = new JsonObjectRequest(Request.Method.POST, "http://server.example:8900/user/reset_password", requestParam, new EmailResetResponseListener(this), new EmailResetErrorListener(this));
        RequestManager.getInstance(activityContext).getRequestQueue().add(resetPwdRequest);
    }

    protected void updateSendButton() {
        // Only ever enables: clearing the email later leaves the button enabled.
        if (!TextUtils.isEmpty(email)) {
            resetButton.setEnabled(true);
        }
    }
}
