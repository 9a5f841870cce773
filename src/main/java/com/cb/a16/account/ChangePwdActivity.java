/*
 * Screen where the user types a new password and a confirmation and then submits them. A click on
 * the submit button runs validateAndSubmit, which hands the shared submitTask to
 * appConfig.execute. handleResponse turns the server's JSON result into one of three codes and
 * posts it to handler, which reacts on its own thread. The message field carries the text for the
 * account-missing case from handleResponse over to that handler.
 */
package com.cb.a16.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.health.utils.RequestManager;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements
    View.OnClickListener {
  EditText newPasswordEdit, confirmPasswordEdit;
  RequestQueue requestQueue;
  // 0x01 提交成功  0x02 提交失败  0x03 账户不存在
  private final int successCode = 0x01, errorCode = 0x02, existsCode = 0x03;
  /**
   * Written by handleResponse just before existsCode is posted. No other shown path sets it.
   */
  String message;
  private Button submitButton;
  private RelativeLayout backLayout;
  String logTag = "A16";
  private Handler handler = new ChangePwdHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.change_password_layout);
    bindViews();
    requestQueue = RequestManager.getInstance(this).getRequestQueue();
  }

  private void bindViews() {
    backLayout = (RelativeLayout) findViewById(R.id.register_back_relative_layout);
    backLayout.setOnClickListener(this);
    ImageView avater = (ImageView) findViewById(R.id.register_avater_image);
    avater.setImageResource(R.drawable.register_email_image);
    TextView title = (TextView) findViewById(R.id.register_title_text_view);
    title.setText(R.string.cannge_password_title);
    submitButton = (Button) findViewById(R.id.submit_change_pwd_button);
    submitButton.setOnClickListener(this);
    confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edtiext);
    newPasswordEdit = (EditText) findViewById(R.id.new_password_edittext);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.register_back_relative_layout:
      ChangePwdActivity.this.finish();
      break;
    // 提交
    case R.id.submit_change_pwd_button:
      validateAndSubmit();
      break;

    default:
      break;
    }

  }

  /**
   * Created once at field initialisation, so the same ChangePwdRunnable instance runs for every
   * submit.
   */
  Runnable submitTask = new ChangePwdRunnable(this);

  /**
   * For example, result 1002 stores user_not_exist in message and then posts existsCode. A body
   * without an integer result throws JSONException, which is only logged, so nothing is posted to
   * handler.
   */
  final void handleResponse(JSONObject requestBody) {
    Logger.debug("A16-change", "response.toString(): " + requestBody.toString());
    try {
      int result = requestBody.getInt("result");
      if (result == 0) {//success
        handler.sendEmptyMessage(successCode);
      } else if (result == 1002) {
        message = getString(R.string.user_not_exist);
        handler.sendEmptyMessage(existsCode);
      } else {
        handler.sendEmptyMessage(errorCode);
      }

    } catch (JSONException e) {
      e.printStackTrace();
      Logger.error(logTag, "解析过程报错原因：" + e.getMessage());
    }
  }

  private void validateAndSubmit() {
    String newPassword = newPasswordEdit.getText().toString();
    String confirmPassword = confirmPasswordEdit.getText().toString();
    // The confirmation field is checked first, so with both fields empty only the pwd_hint toast
    // shows. The two values are never compared here.
    if (TextUtils.isEmpty(confirmPassword)) {
      ToastUtils.showLongToast(R.string.pwd_hint);
    } else if (TextUtils.isEmpty(newPassword)) {
      ToastUtils.showLongToast(R.string.user_hint2);
    } else {
      appConfig.execute(submitTask);
    }
  }
}
