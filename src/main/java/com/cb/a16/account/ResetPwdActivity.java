/*
 * Handles a password reset by phone. The screen collects a phone number, an SMS code and a new
 * password entered twice, checks them locally, and hands the network steps to runnables run
 * through appConfig. Server replies arrive in three handle methods that turn result codes into
 * message codes for ResetPwdHandler. The handler shows toasts and dialogs and resets the resend
 * countdown. Error texts travel through the errorMessage and codeErrorMessage fields, which the
 * handle methods always write before sending the matching code.
 */
package com.cb.a16.account;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.health.utils.RequestManager;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText passwordEdit;
    private EditText confirmEdit;
    EditText codeEdit;
    EditText phoneEdit;
    /**
     * Its tap requests the SMS code, and ResetPwdHandler rewrites its text whenever the countdown
     * is cancelled.
     */
    Button resetButton;
    private TextView sendCodeView;

    /**
     * Created in onCreate for 60 s with 1 s ticks, and cancelled by the handler when sending the
     * code fails.
     */
    ResendCountDownTimer countDownTimer;

    /**
     * Text for handler code 3. handleResetResponse and handleSendCodeResponse set it just before
     * sending that code.
     */
    String errorMessage;
    /**
     * Text for handler code 4, set only by handleCodeResponse.
     */
    String codeErrorMessage;
    RequestQueue requestQueue;
    private String pendingCode;

    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;
    private final int stepFive = 5;
    private final int stepSix = 6;

    /**
     * Gates sendCode. It starts true so the first request is allowed, and the handler sets it back
     * to true after a failed send.
     */
    boolean canSendCode = true;

    /**
     * Created with the activity and given no looper, so it delivers messages on the thread that
     * constructed the activity.
     */
    private Handler handler = new ResetPwdHandler(this);
    /**
     * resetRunnable runs from submitReset, sendCodeRunnable from sendCode, and successRunnable
     * only after the server accepts the reset.
     */
    private Runnable resetRunnable = new CheckSmsCodeRunnable(this);
    Runnable successRunnable = new ResetPwdRunnable(this);
    private Runnable sendCodeRunnable = new GetSmsCodeRunnable(this);

    /**
     * Sets up the title bar and the inputs. The title's right text view is fetched twice, as
     * textView2 for styling and as sendCodeView for the click listener, which is what the
     * CutPasteId suppression covers. Both names refer to the same view, and tapping it runs
     * submitReset.
     */
    @SuppressLint("CutPasteId")
    public void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.img_title_left);
        imageView.setImageResource(R.drawable.goodbaby);
        imageView.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_title_center);
        textView.setText(getString(R.string.account_reset_pwd));
        TextView textView2 = (TextView) findViewById(R.id.tv_title_right);
        textView2.setBackground(null);
        textView2.setVisibility(View.VISIBLE);
        textView2.setText(getString(R.string.account_submit));
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(14);

        codeEdit = (EditText) findViewById(R.id.edt_code);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        confirmEdit = (EditText) findViewById(R.id.edt_confirm_password);
        resetButton = (Button) findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(this);
        sendCodeView = (TextView) findViewById(R.id.tv_title_right);
        sendCodeView.setOnClickListener(this);
    }

    /**
     * The title's right text submits the reset while reset_btn requests the SMS code, so the view
     * ids, not the field names, decide the action.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_title_left:
                ResetPwdActivity.this.finish();
                break;
            case R.id.tv_title_right:
                submitReset();
                break;
            case R.id.reset_btn:
                sendCode();
                break;
            default:
                break;
        }
    }

    /**
     * initViews must run after setContentView because it looks up views in that layout. The
     * request queue comes from the shared RequestManager, and the countdown is sixty one-second
     * ticks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);
        initViews();
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        countDownTimer = new ResendCountDownTimer(this, 60000, 1000);
    }

    /**
     * Handles the reply to the reset request. Result 0 confirms success and runs successRunnable.
     * Results 1200, 1201, 1202 and 1203 each pick a specific error text, and any other code falls
     * back to the user-not-exist text. All errors go through handler code 3, which also resets the
     * send-code button. A reply without an integer result is only logged.
     */
    final void handleResetResponse(JSONObject response) {
        int authedCode = 1203;
        int googlePlusCode = 1202;
        int notExistCode = 1201;
        try {
            int result = response.getInt("result");

            if (result == 0) {
                ToastUtils.showLongToast(R.string.account_verify_success);

                // The next step starts only after a zero result; for example, result 1201 never
                // reaches successRunnable.
                appConfig.execute(this.successRunnable);
            } else {
                if(result == 1200) {
                    this.errorMessage = this.getString(R.string
                .user_exist_with_wechat);
                this.handler.sendEmptyMessage(3);
                return;
            }else if(result == notExistCode) {
                    this.errorMessage = this.getString(R.string
                .user_not_exist);
                this.handler.sendEmptyMessage(3);
                return;
            }else if(result == googlePlusCode) {
                    this.errorMessage = this.getString(R.string
                .user_exist_with_googlePlus);
                    this.handler.sendEmptyMessage(3);
                    return;
            }else if(result  == authedCode) {
                    this.errorMessage = this.getString(R.string
                .user_has_authed);
                    this.handler.sendEmptyMessage(3);
                    return;
            }else {
                    this.errorMessage = this.getString(R.string
                        .user_not_exist);
                    this.handler.sendEmptyMessage(3);
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("A16", "解析过程报错原因：" + e.getMessage());
        }
    }


    /**
     * Checks the fields in order: phone, code, password, confirmation, then whether both passwords
     * match. It stops at the first failure with a toast, and only when every check passes is
     * resetRunnable executed.
     */
    private void submitReset() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showLongToast(R.string.account_phone_null);
            return;
        } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.showLongToast(R.string.account_auth_null);
            return;
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showLongToast(R.string.account_password_null);
            return;
        } else if (TextUtils.isEmpty(confirmEdit.getText()
                .toString())) {
            ToastUtils.showLongToast(R.string.account_confirm_password);
            return;
        } else if (!(TextUtils.isEmpty(passwordEdit.getText().toString()))
                && !(TextUtils.isEmpty(confirmEdit.getText().toString()))
                && !(passwordEdit.getText().toString()
                .equals(confirmEdit.getText().toString()))) {
            // Reached only when both passwords are non-empty and differ, for example "abc" against
            // "abd".
            ToastUtils.showLongToast(R.string.account_password_not_same);
            return;
        }

        appConfig.execute(this.resetRunnable);
    }

    /**
     * Maps the reply to the code check. Result 0 sends handler code 2, which opens the login
     * screen. Results 1003 and 1201 show the user-not-exist text and 1007 the already-registered
     * text, both through code 4. Anything else shows the fixed failure of code 5. Unlike the other
     * two handle methods, no error here resets the send-code button.
     */
    final void handleCodeResponse(JSONObject response) {
        try {
            int result = response.getInt("result");
            if (result == 0) {
                this.handler.sendEmptyMessage(2);
            } else if (result == 1003) {
                this.codeErrorMessage = this.getString(R.string.user_not_exist);
                this.handler.sendEmptyMessage(4);
            } else if (result == 1007) {
                this
                        .codeErrorMessage = this.getString(R.string.user_registered);
                this.handler.sendEmptyMessage(4);
            } else if (result == 1201) {
                this.codeErrorMessage = this
                        .getString(R.string.user_not_exist);
                this.handler.sendEmptyMessage(4);
            } else {
                this.handler.sendEmptyMessage(5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("A16", "解析过程报错原因：" + e.getMessage());
        }
    }

    /**
     * Requires a phone number first. While canSendCode is false the tap does nothing. The
     * countdown starts before the request runs, and a failed send cancels it again through handler
     * codes 3 and 6.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showLongToast(R.string.account_phone_null);
            return;
        }

        if (canSendCode) {
            countDownTimer.start();
            pendingCode = "";

            appConfig.execute(sendCodeRunnable);
        }
    }

    /**
     * Maps the reply to the SMS request. Result 0 shows the code-sent toast through code 1.
     * Results 1200 to 1203 set a specific errorMessage and use code 3, and any other value uses
     * code 6 with a fixed SMS failure text. Codes 3 and 6 both cancel the countdown and re-enable
     * sending.
     */
    final void handleSendCodeResponse(JSONObject response) {
        try {
            int googlePlusCode = 1202;
                    int notExistCode = 1201;
            int result = response.getInt("result");

            if (result == 0) {
                this.handler.sendEmptyMessage(1);
            } else if(result == 1200) {
                this.errorMessage = this.getString(R.string
                        .user_exist_with_wechat);
                this.handler.sendEmptyMessage(3);
                return;
            }else if(result == notExistCode) {
                this.errorMessage = this.getString(R.string
                        .user_not_exist);
                this.handler.sendEmptyMessage(3);
                return;
            }else if(result == googlePlusCode) {
                this.errorMessage = this.getString(R.string
                        .user_exist_with_googlePlus);
                this.handler.sendEmptyMessage(3);
                return;
            }else if(result  == 1203) {
                this.errorMessage = this.getString(R.string
                        .user_has_authed);
                this.handler.sendEmptyMessage(3);
                return;
            }else {
                this.handler.sendEmptyMessage(6);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("A16", "解析过程报错原因：" + e.getMessage());
        }
    }
}
