/*
 * Runs the registration screen: the user asks for a verification code for an account, then submits
 * the code with a password typed twice. Both network steps run as Runnables on appConfig.
 * handleSendCodeResponse and handleRegisterResponse turn the server result code into a handler
 * message, first storing any text in successMessage or errorMessage for the handler to show.
 * Asking for a code starts a 60 s countdown with 1 s ticks, gated by canSendCode. A successful
 * registration writes a UserInfoma holding only the new id to preferences under "user".
 */
package com.cb.a16.account;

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
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.ReceiveData;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.RequestManager;
import com.cb.health.utils.JsonUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.PrefsHelper;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ToastDialog;
import com.norrifen.app.a19.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	// 请求实例类
	RequestQueue requestQueue;
	// 获取验证码
	boolean canSendCode = true;
	// 提交
	Button submitButton;
	// 用户密码
	EditText passwordInput;
	// 确认密码
	private EditText confirmPasswordInput;
	// 验证码
	private String verifyCode;
	/**
	 * Built in onCreate with 60000 ms total and 1000 ms ticks; started by sendVerifyCode.
	 */
	RegistCountDownTimer countDownTimer;
	private TextView sendCodeView;
	// 验证码
	EditText codeInput;
	// 登录账号
	EditText accountInput;
	/**
	 * Set only for codes 1000 and 1004 and always sent with TYPE_ERROR; errorMessage is set for
	 * 1200–1203 and always sent with TYPE_SUCCESS.
	 */
	String successMessage;
	String errorMessage;
	// 加载提示框
	private ToastDialog loadingDialog;
	/**
	 * Message what values that the two response methods post to handler.
	 */
	private final int TYPE_SEND_CODE = 1;
	private final int TYPE_REGISTER = 2;
	private final int TYPE_SUCCESS = 3;
	private final int TYPE_ERROR = 4;
	// 注册失败操作
	private final int TYPE_CODE_ERROR = 5;
	private final int TYPE_NETWORK_ERROR = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// One shared Volley queue, fetched once here.
		requestQueue = RequestManager.getInstance(this).getRequestQueue();

		initTitleBar();
		initViews();
		countDownTimer = new RegistCountDownTimer(this, 60 * 1000, 1 * 1000);
		loadingDialog = new ToastDialog(activityContext, getString(R.string.loginingTips));
		// Touching outside cannot close the dialog.
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	private Handler handler = new RegistHandler(this);

	private Runnable sendCodeRunnable = new SendSmsTask(this);

	final void handleSendCodeResponse(JSONObject response) {
		// Skips the reply after the activity is destroyed so no message or resource lookup
		// happens.
		if (isDestroyed()) {
			return;
		}

		try {
			// A missing "result" throws JSONException, which is logged below and posts no message.
			int result = response.getInt("result");
			if (result == 0) {
				handler.sendEmptyMessage(TYPE_SEND_CODE);
			} else if (result == 1200) {
				errorMessage = getString(R.string.phone_had_regist);
				handler.sendEmptyMessage(TYPE_SUCCESS);
			} else if (result == 1201) {
				errorMessage = getString(R.string.phone_fill_right);
				handler.sendEmptyMessage(TYPE_SUCCESS);
			} else if (result == 1202) {
				errorMessage = getString(R.string.msg_err);
				handler.sendEmptyMessage(TYPE_SUCCESS);
			} else if (result == 1203) {
				errorMessage = getString(R.string.msg_overdate);
				handler.sendEmptyMessage(TYPE_SUCCESS);
			} else if (result == 1000) {// 邮箱错误
				successMessage = getString(R.string.email_err);
				handler.sendEmptyMessage(TYPE_ERROR);
			} else if (result == 1004) {// 邮箱已存在 请换一个
				successMessage = getString(R.string.email_had_regist);
				handler.sendEmptyMessage(TYPE_ERROR);
			} else {
				// Any unlisted code is treated as a network error here, while
				// handleRegisterResponse maps such codes to TYPE_CODE_ERROR.
				handler.sendEmptyMessage(TYPE_NETWORK_ERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("A16", "解析过程报错原因：" + e.getMessage());
		}
	}

	private void initViews() {
		codeInput = (EditText) findViewById(R.id.editText_code);
		accountInput = (EditText) findViewById(R.id.editText_account);
		passwordInput = (EditText) findViewById(R.id.editText_password);
		confirmPasswordInput = (EditText) findViewById(R.id.editText_confirmpassword);
		submitButton = (Button) findViewById(R.id.btn_SubmitButton);
		submitButton.setOnClickListener(this);
		// The agreement text has its own listener; the other clicks go to onClick.
		findViewById(R.id.textView_contentagreement).setOnClickListener(new AgreementClickListener(this));
	}

	final void handleRegisterResponse(JSONObject response) {
		if (isDestroyed()) {
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// The reply is parsed through its string form into ReceiveData.
		ReceiveData data = (ReceiveData) JsonUtils.fromJson2(response.toString(), ReceiveData.class);
		int result = data.getResult();
		if (result == 0) {
			// Success keeps only the new id; PrefsHelper stores it under "user" before the handler
			// is told.
			int userId = data.getBody().getId();
			UserInfoma userInfo = new UserInfoma();
			userInfo.setId(userId);
			PrefsHelper.writeObject("user", userInfo);
			handler.sendEmptyMessage(TYPE_REGISTER);
		} else if (result == 1000) {// 邮箱错误
			successMessage = getString(R.string.email_err);
			handler.sendEmptyMessage(TYPE_ERROR);
		} else if (result == 1004) {// 邮箱已存在 请换一个
			successMessage = getString(R.string.email_had_regist);
			handler.sendEmptyMessage(TYPE_ERROR);
		} else if (result == 1200) {
			errorMessage = getString(R.string.phone_had_regist);
			handler.sendEmptyMessage(TYPE_SUCCESS);
		} else if (result == 1201) {
			errorMessage = getString(R.string.phone_fill_right);
			handler.sendEmptyMessage(TYPE_SUCCESS);
		} else if (result == 1202) {
			errorMessage = getString(R.string.msg_err);
			handler.sendEmptyMessage(TYPE_SUCCESS);
		} else if (result == 1203) {
			errorMessage = getString(R.string.msg_overdate);
			handler.sendEmptyMessage(TYPE_SUCCESS);
		} else {
			handler.sendEmptyMessage(TYPE_CODE_ERROR);
		}
	}

	private Runnable registerRunnable = new RegisterTask(this);

	/**
	 * 获取验证码
	 */
	private void sendVerifyCode() {
		// 账号
		String phoneNumber = accountInput.getText().toString();
		// 判断手机号是否为空
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showLongToast(R.string.phone_number_null);
		} else {
			// 获取手机验证码
			if (canSendCode) {
				// The countdown starts and the stored code is cleared before the request runs, and
				// only while canSendCode allows it.
				countDownTimer.start();
				verifyCode = "";
				appConfig.execute(sendCodeRunnable);
			}
		}
	}

	/**
	 * 验证手机号和密码的正确性
	 */
	private void validateAndRegister() {
		// 账号
		String phoneNumber = accountInput.getText().toString();
		// 判断手机号是否为空
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showLongToast(R.string.phone_number_null);
			return;
		}

		// 验证码
		String codeNumber = codeInput.getText().toString();
		// 判断验证码是否为空
		if (TextUtils.isEmpty(codeNumber)) {
			ToastUtils.showLongToast(R.string.input_verify);
			return;
		}
		// 输入的密码
		String inputPassword = passwordInput.getText().toString();
		// 判断密码是否为空
		if (TextUtils.isEmpty(inputPassword)) {
			ToastUtils.showLongToast(R.string.please_enter_your_password_text);
			return;
		}
		String confirmPassword = confirmPasswordInput.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			ToastUtils.showLongToast(R.string.please_confirm_password);
			return;
		} else if (!TextUtils.isEmpty(inputPassword) && !TextUtils.isEmpty(confirmPassword)) {
			if (!inputPassword.equals(confirmPassword)) {
				ToastUtils.showLongToast(R.string.inputnotsame);
				return;
			}
		}
		// 网络注册用户
		appConfig.execute(registerRunnable);
	}

	// 初始化头部信息
	public void initTitleBar() {
		ImageView leftView = (ImageView) findViewById(R.id.iv_back);
		leftView.setImageResource(R.drawable.regist_title_back);
		findViewById(R.id.layout_back_parent).setOnClickListener(this);

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.regist));
		// The right-hand title view is reused as a text button and wired to onClick.
		sendCodeView = (TextView) findViewById(R.id.tv_right);
		sendCodeView.setBackground(null);
		sendCodeView.setVisibility(View.VISIBLE);
		sendCodeView.setText(getString(R.string.check_mutual));
		sendCodeView.setTextColor(Color.WHITE);
		sendCodeView.setTextSize(14);
		sendCodeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.layout_back_parent:
			finish();
			break;
		// The submit button requests a verification code, while the title's right text (tv_right)
		// runs validation and registration.
		case R.id.btn_SubmitButton:
			sendVerifyCode();
			break;
		case R.id.tv_right:
			if (!loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			validateAndRegister();
			break;
		default:
			break;
		}
	}
}
