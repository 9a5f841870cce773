/*
 * Email sign-up screen. Text watchers go on the four input fields, and the send-code view starts
 * disabled until updateSendButton finds a non-empty email. requestVerifyCode and submitRegister
 * build JSON from the activity's email, password and authCode fields and add POST requests to
 * RequestManager's queue, together with listener objects built around this activity.
 * handleVerifyCodeResponse and handleRegisterResponse read the replies. Only result 0 with a body
 * moves on to LoginActivity; any other outcome shows a toast and leaves the form open.
 */
package com.cb.a16.account;

import android.content.Intent;
import android.os.Build;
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
import com.cb.a16.bean.ReceiveBody;
import com.cb.a16.bean.ReceiveData;
import com.cb.health.utils.JsonUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.Md5Util;
import com.cb.health.utils.RequestManager;
import com.cb.ecg.view.ToastDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterActivity extends BaseActivity {
    ToastDialog loadingDialog;
    String email, authCode, password, confirmPassword;
    int countdownSeconds = 30;
    private EditText emailEdit, passwordEdit, authCodeEdit, confirmEdit;
    TextView sendCodeButton;
    private static String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    Handler countdownHandler = new EmailRegisterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        initTitleBar();
        bindEditViews();
        // Built once here. handleRegisterResponse dismisses it whenever a register reply arrives,
        // whatever the result.
        loadingDialog = new ToastDialog(activityContext, getString(R.string.loading));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void bindEditViews() {
        findViewById(R.id.email_register_agree_usage_agreement).setOnClickListener(new OpenUserAgreementListener(this));
        emailEdit = (EditText) findViewById(R.id.email_register_edittext);
        passwordEdit = (EditText) findViewById(R.id.email_register_pwd_edittext);
        authCodeEdit = (EditText) findViewById(R.id.email_register_authcode_edittext);
        confirmEdit = (EditText) findViewById(R.id.email_register_pwd_confirm);
        sendCodeButton = (TextView) findViewById(R.id.send_authCode_textview);
        // Stays disabled until updateSendButton sees a non-empty email.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        // Compiled once and handed to the email watcher, so typing reuses the same Pattern.
        Pattern pattern = Pattern.compile(emailRegex);
        emailEdit.addTextChangedListener(new EmailPatternWatcher(this, pattern));
        passwordEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
        authCodeEdit.addTextChangedListener(new AuthCodeWatcher(this));
        confirmEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
    }

    private TextView loginLink;

    private void initTitleBar() {
        findViewById(R.id.register_back_relative_layout).setOnClickListener(new EmailRegisterBackListener(this));
        ((ImageView) findViewById(R.id.register_avater_image)).setBackgroundResource(R.drawable.register_email_image);
        ((TextView) findViewById(R.id.register_title_text_view)).setText(getString(R.string.email_register_title));
        loginLink = (TextView) findViewById(R.id.register_login_textview);
        // Whatever its field name, a click on this view goes to EmailRegisterSubmitListener.
        loginLink.setOnClickListener(new EmailRegisterSubmitListener(this));
    }

    /**
     * Requests a verification code for the entered email.
     */
    protected void requestVerifyCode() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // org.json's put with a null value removes the key rather than storing null, so a null
            // email sends a body without it.
            jsonRequest.put("email", email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest verifyCodeRequest = new JsonObjectRequest(Request.Method.POST, "http://server.example:8900/user/get_email", jsonRequest, new EmailRegisterResultListener(this), new EmailRegisterErrorToastListener(this));
        // Volley runs the request off the main thread and hands the reply or error to the
        // listeners on the main thread, so the handlers below can show toasts directly.
        RequestManager.getInstance(this).getRequestQueue().add(verifyCodeRequest);
    }


    protected void handleVerifyCodeResponse(JSONObject response) {
        Logger.debug("A16-register", "Vertify Code response.toString: " + response.toString());
        try {
            // A missing or non-numeric result throws here, which ends in a log line and no toast.
            int replyCode = response.getInt("result");
            if (replyCode == 0) {
                Toast.makeText(this, getString(R.string.vertify_code_sent_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.vertify_code_sent_failed), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug("A16-register", "send sure code error: " + e.getMessage());
        }
    }

    protected void submitRegister() {
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("email", email);
            // Only the value returned by Md5Util.md5 is sent, never the password as typed.
            // accounttype is fixed at 0, and mobiletype comes from Build.BRAND.
            requestParam.put("password", Md5Util.md5(password));
            requestParam.put("authcode", authCode);
            requestParam.put("appname", "OneBand");
            requestParam.put("accounttype", 0);
            requestParam.put("mobiletype", Build.BRAND);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://server.example:8900/user/register", requestParam, new EmailRegisterResponseListener(this), new EmailRegisterErrorListener(this));
        RequestManager.getInstance(this).getRequestQueue().add(jsonRequest);
    }

    protected void handleRegisterResponse(JSONObject response) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        String registData = response.toString();
        Logger.debug("A16-register", "register reponse_str: " + registData);
        ReceiveData data = (ReceiveData) JsonUtils.fromJson2(registData, ReceiveData.class);
        // The switch runs on the result parsed into ReceiveData by JsonUtils.fromJson2. For
        // example, 1005 shows notify_account_exist and keeps the form.
        switch (data.getResult()) {
            case 0:
                Toast.makeText(this, getString(R.string.notify_verify_success), Toast.LENGTH_SHORT).show();
                Logger.debug("A16-register", "add complete request register to server");
                ReceiveBody body = data.getBody();
                // With result 0 but no body, only the success toast appears and the user stays on
                // this screen.
                if (body != null) {
                    Logger.debug("A16-register", "user id is: " + body.getId());
                    Intent intent = new Intent(EmailRegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // finish drops this screen, so Back from LoginActivity does not return to the
                    // filled form.
                    finish();
                }
                break;
            case 1200:
                Toast.makeText(this,
                        getString(R.string.notify_verify_failure),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1005:
                Toast.makeText(this,
                        getString(R.string.notify_account_exist),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1006:
                Toast.makeText(this,
                        getString(R.string.notify_auth_code_failure),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this,
                        getString(R.string.notify_register_error),
                        Toast.LENGTH_SHORT).show();
                break;

        }
    }

    protected void updateSendButton() {
        // Enables on any non-empty email and disables again when it is cleared. The email format
        // is not checked here.
        sendCodeButton.setEnabled(!TextUtils.isEmpty(email));
    }
}
