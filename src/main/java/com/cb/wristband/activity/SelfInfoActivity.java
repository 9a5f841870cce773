/*
 * Lets the user edit their profile: nickname, gender, birthday, height, weight and daily step
 * goal. onResume fills the fields from the stored user, and onClick opens a dialog or picker for
 * each field. saveInfo requires every field to be set and copies the values into the stored user
 * object. Normal accounts are sent to the server with Volley, and the response goes to
 * SelfInfoResponseListener. Other accounts are saved locally and finishSetup runs at once. The
 * "isFirst" flag hides the guide layout and sends the user on to BandingDeviceActivity after
 * saving.
 */
package com.cb.wristband.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.ActivityStack;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.RequestManager;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.InputDialog;
import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;
import com.cb.a16.view.pickerview.data.Type;
import com.norrifen.user.UserManager;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SelfInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerCallback {
	/**
	 * Zero means unset, and saveInfo refuses to save while either is zero.
	 */
	float height,weight;
	Dialog genderDialog;
	TextView genderView,heightView,weightView,targetStepView;
	private TextView birthdayView;
	/**
	 * sex uses 1 for male and 2 for female, as onResume maps it. A targetStep of 0 counts as
	 * unset.
	 */
	int sex,targetStep;
	/**
	 * Stored as year-month-day without zero padding, for example "1990-3-7".
	 */
	private String birthday;
	private EditText nicknameInput;
	private DatePickerDialog birthdayPicker;
	private RelativeLayout guideLayout;
	private ImageView avatarView;
	private TextView saveButton;
	private String nickname;

	/**
	 * Every field routes its clicks to onClick. The save option's listener is attached in
	 * setupViews instead.
	 */
	private void bindViews(){
		nicknameInput=(EditText) findViewById(R.id.nickNameEditText);
		nicknameInput.setOnClickListener(this);
		genderView=(TextView) findViewById(R.id.sex_tv);
		genderView.setOnClickListener(this);
		birthdayView=(TextView) findViewById(R.id.birthday_tv);
		birthdayView.setOnClickListener(this);
		heightView=(TextView) findViewById(R.id.height_tv);
		heightView.setOnClickListener(this);
		weightView=(TextView) findViewById(R.id.weight_tv);
		weightView.setOnClickListener(this);
		targetStepView=(TextView) findViewById(R.id.steps_tv);
		targetStepView.setOnClickListener(this);
	}
	
	
	private void showGenderDialog() {
		genderDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.gneder))
				.setPositiveButton(getString(R.string.sex_male), new SexMaleListener(this))
				.setNegativeButton(getString(R.string.sex_fail_male), new SexFemaleListener(this)).create();
		genderDialog.show();
	}
	

	/**
	 * Height range is 50 to 250 and the picker always starts at 170, whatever height is stored.
	 */
	private void showHeightPicker() {
		NumberPicker numberPicker = new NumberPicker(this);
		numberPicker.setMaxValue(250);
		numberPicker.setMinValue(50);
		numberPicker.setValue(170);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(numberPicker)
				.setPositiveButton(getString(R.string.sure), new HeightPickerListener(this, numberPicker))
				.setTitle(getString(R.string.height)).create();
		dialog.show();
	}


	/**
	 * Weight range is 30 to 150 and the picker always starts at 60.
	 */
	private void showWeightPicker() {
		NumberPicker numberPicker = new NumberPicker(this);
		numberPicker.setMaxValue(150);
		numberPicker.setMinValue(30);
		numberPicker.setValue(60);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(numberPicker)
				.setPositiveButton(getString(R.string.sure), new WeightPickerListener(this, numberPicker))
				.setTitle(getString(R.string.weight)).create();
		dialog.show();
	}


	/**
	 * A new picker is built on every click. The deprecated Date constructor adds 1900 to the year
	 * and rolls day 0 back a day, so the start is 31 December 1999 and the minimum is 31 December
	 * 1899. The maximum is the current time, and the chosen date reaches onDateSet.
	 */
	private void showBirthdayPicker() {
		birthdayPicker = new DatePickerBuilder()
			.setCancelText("")
			.setConfirmText("")	
			.setTitleText("")
			.setType(Type.YEAR_MONTH_DAY)
			.setTextSize(15)
			.setCyclic(true)
			.setDayText("")
			.setCurrentMillis(new Date(100, 0, 0).getTime())
			.setThemeColor(getResources().getColor(R.color.blue_theme_color))
			.setCallback(this)
			.setMinMillis(new Date(0, 0, 0).getTime())
			.setMaxMillis(System.currentTimeMillis())
			.setYearText(getResources().getString(R.string.personage_age_yeay))
			.setMonthText(getResources().getString(R.string.personage_age_month))
			.build();
	}

	
	private void saveInfo() {
		String name=nicknameInput.getText().toString();
		// The gender check uses the label text, so a gender counts as set only once a label has
		// been shown.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(genderView.getText())
				&& height!=0 && weight!=0 && !TextUtils.isEmpty(birthday) && targetStep!=0) {
			JSONObject jsonObject = new JSONObject();
			UserInfoma mUserInfoma = UserManager.getInstance().loadUser();
			int id = mUserInfoma.getId();
			Logger.debug("A16-self", "selfinfo user id: "+id);
			String headUrl = "";
			// The avatar path falls back to the stored "head_url", or to an empty string if
			// neither exists.
			if (!TextUtils.isEmpty(mUserInfoma.getIconpath())) {
				headUrl = mUserInfoma.getIconpath();
			} else {
				headUrl = BaseApplication.dataStore.getString("head_url", "");
			}
			try {
				jsonObject.put("id", id);
				jsonObject.put("name", name);
				jsonObject.put("sex", sex);
				jsonObject.put("birthday", birthday);
				jsonObject.put("height",height);
	            jsonObject.put("weight",weight);
	            jsonObject.put("goal",targetStep);
	            jsonObject.put("headurl", headUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The user object is updated before any network call. Local saving happens only in the
			// non-normal branch below.
			mUserInfoma.setBirthday(birthday);
			mUserInfoma.setId(id);
			mUserInfoma.setHeight(height);
			mUserInfoma.setNickname(name);
			mUserInfoma.setWeight(weight);
			mUserInfoma.setSex(sex);
			mUserInfoma.setTargetStep(targetStep);
			mUserInfoma.setIconpath(headUrl);
			Logger.debug("A16-self", "self-info: " + mUserInfoma.toString());
			if (UserManager.getInstance().isNormal()) {
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example:8900/user/modify", jsonObject,
						new SelfInfoResponseListener(this, mUserInfoma), null);
				RequestManager.getInstance(activityContext).getRequestQueue().add(jsonObjectRequest);
				
			} else {
				UserManager.getInstance().saveUser(mUserInfoma);
				finishSetup();
			}
		} else {
			ToastUtils.showShortToast(getString(R.string.self_info_null));						
		}
	}

	/**
	 * Refresh is broadcast before finishing. On first run the device-binding screen is started
	 * before this activity closes.
	 */
	final void finishSetup() {
		Intent intent = new Intent("com.norrifen.app.a16.refresh");
		activityContext.sendBroadcast(intent);
		if (BaseApplication.dataStore.getBoolean("isFirst", false)) {
			ActivityUtils.startActivity(activityContext, BandingDeviceActivity.class);		
			finish();
		} else{
			finish();
		}
	}

	/**
	 * On first run the guide layout is hidden and disabled; otherwise tapping it runs
	 * SelfInfoFinishListener.
	 */
	public void setupViews() {
		guideLayout = ((RelativeLayout) findViewById(R.id.user_info_rv));
		avatarView = ((ImageView) findViewById(R.id.TitleImage));
		this.avatarView.setImageResource(R.drawable.bt_back);
		if (BaseApplication.dataStore.getBoolean("isFirst", false)) {
			this.guideLayout.setEnabled(false);
			this.guideLayout.setVisibility(View.GONE);
		} else {
			guideLayout.setEnabled(true);
			guideLayout.setOnClickListener(new SelfInfoFinishListener(this));
		}
		((TextView) findViewById(R.id.titleView)).setText(getString(R.string.me));
		saveButton = (TextView) findViewById(R.id.TitleOption);
		saveButton.setText(getString(R.string.save));
		saveButton.setOnClickListener(this);
	}

	protected void showStepDialog(View view) {
		 InputDialog inputDialog = new InputDialog(this);
	     inputDialog.setCallback(new NumericInputListener(this));
	     inputDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_info);

		setupViews();
		this.bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfoma mUserInfoma = UserManager.getInstance().loadUser();
		String nickname = mUserInfoma.getNickname();
		// Fields are filled only when a nickname is stored. A sex other than 1 or 2 leaves the
		// gender label blank and the field unchanged.
		if (!TextUtils.isEmpty(nickname)) {
			String birthday = mUserInfoma.getBirthday();
			birthdayView.setText(birthday);
			this.birthday = birthday;

			float height = mUserInfoma.getHeight();
			heightView.setText("" + height);
			this.height = height;

			
			nicknameInput.setText(nickname);
			this.nickname = nickname;

			float weight = mUserInfoma.getWeight();
			weightView.setText("" + weight);
			this.weight = weight;

			int targetStep = mUserInfoma.getTargetStep();
			targetStepView.setText(targetStep + "");
			this.targetStep = targetStep;

			int sex = mUserInfoma.getSex();
			if (sex == 1) {
				genderView.setText(getString(R.string.sex_male));
				this.sex = 1;
			} else if (sex == 2) {
				genderView.setText(getString(R.string.sex_fail_male));
				this.sex = 2;
			}
		}
		// Nickname editing is locked for users logged in through a normal account.
		if (UserManager.getInstance().isNormalLoggedIn()) {
			this.nicknameInput.setEnabled(false);
		}
	}

	@Override
	public void onDateSet(DatePickerDialog view, long millseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millseconds);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, hence the +1 below. Example: 7 March 1990 yields
		// "1990-3-7".
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		this.birthdayView.setText(birthday);
	}
	
	@Override
	public void onBackPressed() {
		// Every stacked activity is finished before the default back handling runs.
		ActivityStack.finishAll();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TitleOption:
			saveInfo();
			break;
		case R.id.sex_tv:
			showGenderDialog();
			break;
			
		case R.id.birthday_tv:
			showBirthdayPicker();
			// The isAdded check keeps a quick second tap from showing the same picker fragment
			// twice.
			if (!birthdayPicker.isAdded()) {
				birthdayPicker.show(getSupportFragmentManager(), "datepicker");
			}
			break;
			
		case R.id.height_tv:
			showHeightPicker();
			break;
			
		case R.id.weight_tv:
			showWeightPicker();
			break;
		
		case R.id.steps_tv:
			 showStepDialog(v);
			break;
	
		default:
			break;
		}
	}
}
