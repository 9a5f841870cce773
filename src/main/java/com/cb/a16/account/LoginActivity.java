/*
 * Runs the login screen and its three ways in: account and password, QQ, and WeChat. Password
 * login sends the account (a phone or an email key, by locale) and an MD5 of the password with
 * Volley. handleLoginResponse then merges the server profile into the stored user and opens
 * SelfInfoActivity or BandingDeviceActivity. Third-party login starts the Tencent or WeChat SDK,
 * and backgroundLogin posts the returned id. handleThirdLoginResponse fetches the provider profile
 * according to loginType. saveUserAndNavigate then finishes the job with the userInfo field that
 * the third-party response loaded, so it must run after that response.
 */
package com.cb.a16.account;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.wristband.activity.BandingDeviceActivity;
import com.cb.wristband.activity.SelfInfoActivity;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.ReceiveBody;
import com.cb.a16.bean.ReceiveData;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.upload.CharsetJsonRequest;
import com.cb.health.utils.ActivityStack;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.JsonUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.Md5Util;
import com.cb.health.utils.RequestManager;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.LoadingDialog;
import com.norrifen.app.a19.R;
import com.norrifen.app.login.wxapi.WXEntryActivity;
import com.norrifen.user.NormalUserStorage;
import com.norrifen.user.UserManager;
import com.norrifen.user.VisitorUserStorage;
import com.zenvinor.utils.NetworkUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * 登录A16
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in onCreate after initViews, shown by doLogin, and dismissed by handleLoginResponse
	 * or onBackPressed.
	 */
	LoadingDialog loadingDialog;
	// 用户名
	private String userName;
	// 用户密码
	private String userPassword;
	private EditText accountInput;
	private Button loginButton;
	private TextView forgotPasswordView;
	private EditText passwordInput;
	// tencent
	Tencent tencent;
	private TextView qqLoginHintView;
	private TextView wechatLoginHintView;
	/**
	 * Both values are joined into the WeChat profile query by fetchWechatUserInfo; string
	 * concatenation turns a null into the text "null".
	 */
	String wxAccessToken;
	String wxOpenId;
	/**
	 * Set by handleLoginResponse just before it posts message 2 to mainHandler.
	 */
	String message;
	private final int TYPE_QQ = 1;
	private final int TYPE_WECHAT = 2;
	private final int TYPE_THIRD = 3;
	/**
	 * Set in onClick before the SDK flow starts; handleThirdLoginResponse reads it to pick the QQ
	 * or WeChat profile lookup, and any other value fetches nothing.
	 */
	private int loginType;
	/**
	 * Set by the first QQ or WeChat tap and cleared only in onStart, so later taps are ignored
	 * until the activity becomes visible again.
	 */
	private boolean clickLocked;
	/**
	 * Null until the first QQ tap; onActivityResult hands this same instance back to the Tencent
	 * SDK.
	 */
	private IUiListener qqAuthListener;
	private ImageButton qqLoginButton;
	private ImageButton wechatLoginButton;
	private ImageView logoView;
	/**
	 * Loaded only in handleThirdLoginResponse; saveUserAndNavigate dereferences it, so it is null
	 * before a successful third-party reply.
	 */
	UserInfoma userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// A missing network only shows a toast; setup continues so the user can retry later.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showShortToast(R.string.network_invalid);
		}
		initViews();
		// QQ登录
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		IntentFilter myIntentFilter = new IntentFilter("com.norrifen.app.a19.get_wx_token");
		// Local registration, paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, myIntentFilter);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessageText(getResources().getString(R.string.loginingTips));
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.imageView_logo);
		// Outside the China locale a different logo drawable replaces the layout default.
		if (!BaseApplication.getInstance().isChinaLocale()) {
			logoView.setImageResource(R.drawable.logo_ch);
		}
		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(clickListener);
		qqLoginHintView = (TextView) findViewById(R.id.textview_qq_login);
		qqLoginHintView.setOnClickListener(clickListener);
		wechatLoginHintView = (TextView) findViewById(R.id.textview_wechat_login);
		wechatLoginHintView.setOnClickListener(clickListener);
		accountInput = (EditText) findViewById(R.id.edittext_account);
		// A name passed by the caller pre-fills the account field; doLogin overwrites userName
		// from the field anyway.
		String name = getIntent().getStringExtra("name");
		if (name != null && !TextUtils.isEmpty(name)) {
			userName = name;
			accountInput.setText(name);
		}
		passwordInput = (EditText) findViewById(R.id.edittext_password);
		forgotPasswordView = (TextView) findViewById(R.id.textview_forget_password);
		forgotPasswordView.setOnClickListener(clickListener);
		// Register and the ll_fast view share clickListener, while the QQ and WeChat buttons below
		// go through this activity's onClick and its clickLocked guard.
		findViewById(R.id.txt_regist).setOnClickListener(clickListener);
		findViewById(R.id.ll_fast).setOnClickListener(clickListener);
		qqLoginButton = (ImageButton) findViewById(R.id.imgbtn_regist_qq);
		wechatLoginButton = (ImageButton) findViewById(R.id.imgbtn_regist_wechat);
		qqLoginButton.setOnClickListener(this);
		wechatLoginButton.setOnClickListener(this);
	}

	/**
	 * 监听广播，获取微信服务器登陆获取的access_token和openid
	 */
	private BroadcastReceiver loginReceiver = new WxTokenReceiver(this);
	private View.OnClickListener clickListener = new LoginClickListener(this);

	void handleLoginResponse(String response) {
		Logger.debug("A16-login", "login server response: " + response);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Storage is replaced before parsing, so loadUser below reads from the fresh
		// NormalUserStorage.
		UserManager.getInstance().setStorage(new NormalUserStorage());
		((NormalUserStorage) UserManager.getInstance().getStorage()).setLoggedIn(false);
		ReceiveData data = (ReceiveData) JsonUtils.fromJson2(response, ReceiveData.class);
		int result = data.getResult();
		// Result 0 is success; 1001, 1002 and 1005 each choose a message for what 2, and any other
		// code posts what 3 with no message.
		if (result == 0) {
			UserInfoma info = UserManager.getInstance().loadUser();
			BaseApplication.dataStore.putBoolean2("isFirst", true);
			BaseApplication.dataStore.putBoolean2("isLogin", true);
			BaseApplication.dataStore.putString("user_name", userName);
			ReceiveBody receiveBody = data.getBody();
			int sex = receiveBody.getSex();
			int id = receiveBody.getId();
			Logger.debug("A16-login", "sex_int:" + sex);
			Intent intent;
			// 没有目标步数时先完善个人信息
			if (receiveBody.getGoal() == 0) {
				info.setId(id);
				intent = new Intent(activityContext, SelfInfoActivity.class);
			} else {
				int newStep = receiveBody.getGoal();
				long newBirthday = receiveBody.getBirthday();
				float newHeight = receiveBody.getHeight();
				float newWeight = receiveBody.getWeight();
				String newNickName = receiveBody.getName();
				String newHeaderUrl = receiveBody.getHeadurl();
				// Each server field overwrites the local one only when nonzero or nonempty; e.g.
				// height 0 and weight 65 keep the local height and set weight to 65.
				if (newStep != 0) {
					info.setTargetStep(newStep);
				}
				if (newBirthday != 0) {
					// The server birthday number is stored as text in the yyyy-MM-dd pattern.
					info.setBirthday(DateUtils.formatTime("yyyy-MM-dd", newBirthday));
				}
				if (newHeight != 0) {
					info.setHeight(newHeight);
				}
				if (newWeight != 0) {
					info.setWeight(newWeight);
				}
				if (!TextUtils.isEmpty(newNickName)) {
					info.setNickname(newNickName);
				}
				if (!TextUtils.isEmpty(newHeaderUrl)) {
					info.setIconpath(newHeaderUrl);
				}
				if (sex != 0) {
					info.setSex(sex);
				}
				info.setId(id);
				Logger.debug("A16-login",
						"id: " + id + " birthday: " + newBirthday + " height: " + newHeight + " weight:" + newWeight
								+ " nick_name: " + newNickName + " headurl: " + newHeaderUrl + " sex_int: " + sex);
				intent = new Intent(activityContext, BandingDeviceActivity.class);
			}
			// Saved in both branches before the next screen starts; finish removes login from the
			// back stack.
			UserManager.getInstance().saveUser(info);
			activityContext.startActivity(intent);
			finish();
		} else if (result == 1001) {
			message = getString(2131427447);
			mainHandler.sendEmptyMessage(2);
		} else if (result == 1002) {
			message = getString(2131427448);
			mainHandler.sendEmptyMessage(2);
		} else if (result == 1005) {
			message = getString(2131427450);
			mainHandler.sendEmptyMessage(2);
		} else {
			mainHandler.sendEmptyMessage(3);
		}
	}

	void handleThirdLoginResponse(JSONObject response) {
		Logger.debug("A16-login", "thirdLogin  response.toString(): " + response.toString());
		ReceiveData data = (ReceiveData) JsonUtils.fromJson2(response.toString(), ReceiveData.class);
		if (data.getResult() == 0) {
			// Unlike the password path, the new storage is marked logged in here.
			UserManager.getInstance().setStorage(new NormalUserStorage());
			((NormalUserStorage) UserManager.getInstance().getStorage()).setLoggedIn(true);
			// Kept in a field because saveUserAndNavigate completes and saves this same object
			// later.
			userInfo = UserManager.getInstance().loadUser();
			BaseApplication.dataStore.putBoolean2("isFirst", true);
			BaseApplication.dataStore.putBoolean2("isLogin", true);
			// 获取登录返回的body信息
			ReceiveBody receiveBody = data.getBody();
			int newStep = receiveBody.getGoal();
			long newBirthday = receiveBody.getBirthday();
			float newHeight = receiveBody.getHeight();
			float newWeight = receiveBody.getWeight();
			String newNickName = receiveBody.getName();
			String newHeaderUrl = receiveBody.getHeadurl();

			// 步数
			if (newStep != 0) {
				userInfo.setTargetStep(newStep);
			}
			// 生日
			if (newBirthday != 0) {
				userInfo.setBirthday(DateUtils.formatTime("yyyy-MM-dd", newBirthday));
			}
			// 身高
			if (newHeight != 0) {
				userInfo.setHeight(newHeight);
			}
			// 体重
			if (newWeight != 0) {
				userInfo.setWeight(newWeight);
			}
			// 昵称
			if (!TextUtils.isEmpty(newNickName)) {
				userInfo.setNickname(newNickName);
			}
			// 头像
			if (!TextUtils.isEmpty(newHeaderUrl)) {
				userInfo.setIconpath(newHeaderUrl);
			}
			// 性别
			userInfo.setSex(receiveBody.getSex());
			// id
			userInfo.setId(receiveBody.getId());
			ToastUtils.showLongToast(R.string.loginSucess);
			// 联系qq服务器取到头像地址
			if (loginType == TYPE_QQ) {
				fetchQqUserInfo(receiveBody);
			}
			// 联系微信服务器取到头像地址
			else if (loginType == TYPE_WECHAT) {
				fetchWechatUserInfo(receiveBody);
			}
		} else {
			// On failure only a toast appears; clickLocked stays set until onStart.
			ToastUtils.showLongToast(R.string.loginFail);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are forwarded to the Tencent SDK, together with the
		// listener built in loginWithQq.
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes every activity in ActivityStack before the default key
			// handling runs.
			ActivityStack.finishAll();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Cancels the password request by the tag set in requestLogin; third-party requests carry
		// no tag and keep running.
		RequestManager.getInstance(this).getRequestQueue().cancelAll("normal_login");
		LoginActivity.this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-enables the QQ and WeChat buttons each time the screen becomes visible.
		clickLocked = false;
	}

	protected void fetchQqUserInfo(ReceiveBody body) {
		// Relies on the QQ token that the earlier tencent.login stored in the same Tencent
		// instance.
		UserInfo userInfo = new UserInfo(getApplicationContext(), tencent.getQQToken());
		userInfo.getUserInfo(new QqUserInfoListener(this, body));
	}

	private void fetchWechatUserInfo(ReceiveBody body) {
		// GET to the WeChat sns userinfo endpoint, built from the token and openid fields.
		String WxUserUrl = "https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + wxAccessToken + "&openid="
				+ wxOpenId;
		CharsetJsonRequest request = new CharsetJsonRequest(Method.GET, WxUserUrl, null,
				new WxUserInfoListener(this, body), new LoginWxErrorListener(this));
		RequestQueue mQueue = RequestManager.getInstance(activityContext).getRequestQueue();
		mQueue.add(request);
	}

	/**
	 * 点击登录
	 */
	final void doLogin() {
		// 获得用户名和密码
		userName = accountInput.getText().toString();
		userPassword = passwordInput.getText().toString();
		// 判断用户名和密码是否为空
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
			// 显示加载框并请求登录
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			// requestLogin re-reads both fields itself; userName is kept for handleLoginResponse
			// to store.
			requestLogin();
		} else {
			ToastUtils.showShortToast(getString(R.string.login_error));
		}
	}

	/**
	 * Needs userInfo loaded by handleThirdLoginResponse first.
	 */
	final void saveUserAndNavigate(ReceiveBody body) {
		final int newId = body.getId();
		userInfo.setId(newId);
		// Goal 0 leads to profile setup with only the id set; otherwise the birthday is always
		// overwritten, even from 0, while sex, weight and height change only when nonzero.
		if (body.getGoal() == 0) {
			ActivityUtils.startActivity(this, SelfInfoActivity.class);
		} else {
			userInfo.setBirthday(DateUtils.formatTime("yyyy-MM-dd", body.getBirthday()));
			if (body.getSex() != 0) {
				userInfo.setSex(body.getSex());
			}
			if (body.getWeight() != 0) {
				userInfo.setWeight(body.getWeight());
			}
			if (body.getHeight() != 0) {
				userInfo.setHeight(body.getHeight());
			}
			ActivityUtils.startActivity(activityContext, BandingDeviceActivity.class);
		}
		Logger.debug("A16-login", "info.getNikcname: " + userInfo.getNickname() + " info.getHeadurl: " + userInfo.getIconpath());
		// Saved on both branches before finishing.
		UserManager.getInstance().saveUser(userInfo);
		finish();
	}

	private void requestLogin() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The account text is sent under "phone" in the China locale and under "email"
			// elsewhere.
			if (BaseApplication.getInstance().isChinaLocale()) {
				jsonObject.put("phone", accountInput.getEditableText().toString());
			} else {
				jsonObject.put("email", accountInput.getEditableText().toString());
			}
			jsonObject.put("password", Md5Util.md5(passwordInput.getEditableText().toString()));
			jsonObject.put("accounttype", 0);
			jsonObject.put("appname", "OneBand");
			// Falls back to "Android " plus the OS release when the brand is empty.
			jsonObject.put("mobiletype", TextUtils.isEmpty(Build.BRAND) ? "Android " + Build.VERSION.RELEASE
					: Build.BRAND);
			// 日志中不输出密码
			JSONObject logObject = new JSONObject(jsonObject.toString());
			logObject.remove("password");
			Logger.debug("A16-login", "login server json.toString(): " + logObject.toString());
			JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
					"http://cloud.example:8900/user/login", jsonObject, new LoginServerResponseListener(this),
					new LoginFailListener(this));
			// 20000 ms per attempt, with Volley's default retry count and backoff multiplier.
			DefaultRetryPolicy policy = new DefaultRetryPolicy(
					20000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			jsonRequest.setRetryPolicy(policy);
			// The tag lets onBackPressed cancel this request.
			jsonRequest.setTag("normal_login");
			RequestManager.getInstance(activityContext).getRequestQueue().add(jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("A16-login", "e.getMessage(): " + e.getMessage());
		}
	}

	private void loginWithWechat() {
		// Registers the app id before sending the authorization request; the reply is not handled
		// in this method.
		IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.appId, true);
		api.registerApp(WXEntryActivity.appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	private void loginWithQq() {
		// Stored in a field so onActivityResult can pass the same listener to the SDK.
		qqAuthListener = new QqLoginListener(this);
		tencent.login(this, "all", qqAuthListener);
	}

	protected void navigateToMain() {
		// Switches to visitor storage, sets the same login flags as a real login plus "normal",
		// then opens SelfInfoActivity.
		UserManager.getInstance().setStorage(new VisitorUserStorage());
		BaseApplication.dataStore.putBoolean2("normal", true);
		BaseApplication.dataStore.putBoolean2("isFirst", true);
		BaseApplication.dataStore.putBoolean2("isLogin", true);
		ActivityUtils.startActivity(activityContext, SelfInfoActivity.class);
		finish();
	}

	Handler backgroundHandler = new LoginMessageHandler(this);
	/**
	 * Receives what 2 (with message set) and what 3 from handleLoginResponse.
	 */
	Handler mainHandler = new LoginHandler(this);

	/**
	 * 用第三方账号的openid在后台登录
	 *
	 * @param info 第三方账号的openid
	 * @param type 账号类型
	 */
	protected void backgroundLogin(String info, int type) {
		try {
			JSONObject requestJSON = new JSONObject();
			// The third-party id serves as the username, and its MD5 as the password.
			requestJSON.put("username", info);
			requestJSON.put("password", Md5Util.md5(info));
			requestJSON.put("appname", "OneBand");
			requestJSON.put("accounttype", type);
			requestJSON.put("mobiletype", android.os.Build.BRAND);
			// 日志中不输出密码
			JSONObject logJSON = new JSONObject(requestJSON.toString());
			logJSON.remove("password");
			Log.v("A16", "推送内容:" + logJSON);
			// Unlike requestLogin, there is no custom retry policy and no tag, so onBackPressed
			// cannot cancel this request.
			JsonObjectRequest request = new JsonObjectRequest(Method.POST,
					"http://cloud.example:8900/user/login_background",
					requestJSON, new LoginWxResponseListener(this),
					new LoginErrorListener(this));
			RequestManager.getInstance(activityContext).getRequestQueue().add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so no broadcast reaches a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A touch-down that no child view consumed hides the soft keyboard for the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// The lock is taken before the switch, so even an unmatched id keeps it set until onStart.
		if (!clickLocked) {
			clickLocked = true;
			switch (v.getId()) {
			case R.id.imgbtn_regist_qq:
				loginType = TYPE_QQ;
				loginWithQq();
				break;
			case R.id.imgbtn_regist_wechat:
				loginType = TYPE_WECHAT;
				loginWithWechat();
				break;
			default:
			}
		}
	}
}
