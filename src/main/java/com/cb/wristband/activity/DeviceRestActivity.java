/*
 * Shows three rest reminder slots, each as a repeat-day text, a time and an on/off toggle, read
 * from the alarm byte arrays of the DeviceSettingInfo singleton. Tapping a slot opens
 * ClockSettingActivity with a position of 1 to 3. onActivityResult then re-reads that slot from a
 * fresh instance, forces its toggle on and redraws its texts. Replies arriving over BLE pass
 * through onDataReceived to handleWarnReply, which saves the settings and shows a toast only for a
 * successful reply to command 0x30.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cb.a16.R;
import com.cb.a16.base.BaseBleActivity;
import com.cb.a16.ble.BleManager;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.ClickUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

public class DeviceRestActivity extends BaseBleActivity implements View.OnClickListener {

	private RelativeLayout rootLayout;
	private RelativeLayout backLayout;
	private TextView titleText;

	private RelativeLayout firstAlarmLayout;
	private RelativeLayout secondAlarmLayout;
	private RelativeLayout thirdAlarmLayout;

	ToggleButton firstToggle;
	ToggleButton secondToggle;
	ToggleButton thirdToggle;
	
	private TextView firstStatusText;
	private TextView secondStatusText;
	private TextView thirdStatusText;
	
	private TextView firstTimeText;
	private TextView secondTimeText;
	private TextView thirdTimeText;

	/**
	 * Each request code equals the "position" extra sent for the same slot, so onActivityResult
	 * can tell which slot returned.
	 */
	private final int requestCodeFirst = 1;
	private final int requestCodeSecond = 2;
	private final int requestCodeThird = 3;
	
	DeviceSettingInfo settingInfo;
	
	private String statusText;
	/**
	 * These placeholders are replaced in onCreate by the arrays from DeviceSettingInfo.
	 * refreshViews reads byte 1 of each as the enabled flag, and showRestStatus reads bytes 2, 3,
	 * 6, 7 and 8.
	 */
	byte[] firstRestData = new byte[10];
	byte[] secondRestData = new byte[10];
	byte[] thirdRestData = new byte[10];
	
	private Typeface numberTypeface;
	
	private String type;
	
	private byte[] restData;
	private int[] timeArray;
	
	private Intent warnIntent = new Intent("com.cb.clock_warn_action");
	private byte[] sendBuffer = new byte[10];
	
	BleManager bleManager;

	/**
	 * The view stays disabled for 5000 ms, and the posted runnable re-enables it on the UI thread.
	 * It is applied to a toggle right after onActivityResult sets that toggle checked.
	 */
	void disableTemporarily(final View view) {
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 5000);
	}
	
	/**
	 * Besides updating the two views, this overwrites the statusText and restData fields. The day
	 * text follows one of three cases: byte 2 equal to 0x07 decodes the day mask, otherwise byte 3
	 * equal to 0xff shows the everyday string, and anything else shows the everyweek string.
	 */
	private void showRestStatus(byte[] data, TextView statusText,TextView timeText) {
		this.statusText = "";
		restData = data;
		// An empty array leaves both views unchanged. A non-empty array must hold at least 9
		// bytes, since indexes up to 8 are read.
		if (restData.length == 0) {
			return;
		}
		if (restData[2] == 0x07) {
			// Byte 8 holds one bit per repeat day
			byte repeatWeek = restData[8];
			// Sunday is bit 0x01 and Monday to Saturday are 0x02 to 0x40, as ClockSettingActivity
			// encodes them; bit 0x80 is ignored.
			short sunday = (short) (repeatWeek & 0x01);
			// Each short keeps the masked bit's own value, so the checks below compare against 2,
			// 4, 8 and so on rather than 1. For example, mask 0x23 yields sunday=1, monday=2 and
			// friday=32, and the text becomes the Sunday, Monday and Friday strings.
			short monday = (short) (repeatWeek & 0x02);
			short tuesday = (short) (repeatWeek & 0x04);
			short wednesday = (short) (repeatWeek & 0x08);
			short thursday = (short) (repeatWeek & 0x10);
			short friday = (short) (repeatWeek & 0x20);
			short saturday = (short) (repeatWeek & 0x40);

			Resources resources = getResources();
			// The text reads Sunday through Saturday, separated by single spaces. A mask with no
			// day bits shows empty text.
			if (sunday == 1) {
				this.statusText = resources.getString(R.string.ble_rest_sunday);
			}
			if (monday == 2) {
				// Only the first day appended gets no leading space, because an empty text means
				// nothing has been added yet.
				if (TextUtils.isEmpty(this.statusText)) {
					this.statusText = resources.getString(R.string.ble_rest_monday);
				} else {
					this.statusText += " "
							+ resources.getString(R.string.ble_rest_monday);
				}
			}
			if (tuesday == 4) {
				if (TextUtils.isEmpty(this.statusText)) {
					this.statusText = resources.getString(R.string.ble_rest_tuesday);
				} else {
					this.statusText += " "
							+ resources.getString(R.string.ble_rest_tuesday);
				}
			}
			if (wednesday == 8) {
				if (TextUtils.isEmpty(this.statusText)) {
					this.statusText = resources.getString(R.string.ble_rest_wednesday);
				} else {
					this.statusText += " "
							+ resources.getString(R.string.ble_rest_wednesday);
				}
			}
			if (thursday == 16) {
				if (TextUtils.isEmpty(this.statusText)) {
					this.statusText = resources.getString(R.string.ble_rest_thursday);
				} else {
					this.statusText += " "
							+ resources.getString(R.string.ble_rest_thursday);
				}
			}
			if (friday == 32) {
				if (TextUtils.isEmpty(this.statusText)) {
					this.statusText = resources.getString(R.string.ble_rest_friday);
				} else {
					this.statusText += " "
							+ resources.getString(R.string.ble_rest_friday);
				}
			}
			if (saturday == 64) {
				if (TextUtils.isEmpty(this.statusText)) {
					this.statusText = resources.getString(R.string.ble_rest_saturday);
				} else {
					this.statusText += " "
							+ resources.getString(R.string.ble_rest_saturday);
				}
			}
			statusText.setText(this.statusText);
		} else if (restData[3] == (byte) 0xff) {
			statusText.setText(R.string.ble_rest_everyday);
		}else {
			statusText.setText(R.string.ble_rest_everyweek);
		}

		// The bytes are signed and the hour is not padded. Hour 7 and minute 5 show "7:05", and
		// hour 12 and minute 30 show "12:30".
		int hour = restData[6];
		int min = restData[7];

		String minStr = min <= 9 ? "0" + min : min + "";
		timeText.setText(hour + ":" + minStr);
	}
	
	/**
	 * This must run after initViews, because it writes into the views found there. Since the
	 * checked-change listeners are already attached, any toggle whose state changes here calls its
	 * listener.
	 */
	private void refreshViews() {
		showRestStatus(firstRestData, firstStatusText, firstTimeText);
		showRestStatus(secondRestData, secondStatusText, secondTimeText);
		showRestStatus(thirdRestData, thirdStatusText, thirdTimeText);
		
		firstToggle.setChecked(firstRestData[1] != 0);
		secondToggle.setChecked(secondRestData[1] != 0);
		thirdToggle.setChecked(thirdRestData[1] != 0);
	}
	
	/**
	 * The reply frame is read as byte 0 header 0x7f, byte 1 command and byte 2 status, where 0x00
	 * means success. A reply therefore needs at least three bytes, and any other header or status
	 * is ignored without feedback.
	 */
	private void handleWarnReply(byte[] data) {
		Logger.debug("A16-clock", "作息提醒返回  receive data  "+ByteUtils.bytesToHex(data));
		if (data[0] != (byte)0x7f){
			return;
		}
		byte cmd = data[1];
		byte status = data[2];
		if (status!=(byte)0x00){
			return;
		}
		// A successful reply to command 0x30 confirms the settings were applied
		switch (cmd){
		case 0x30:
			// This saves the settingInfo held by the activity, which is the instance fetched most
			// recently in onCreate or onActivityResult.
			DeviceSettingInfo.saveSettings(settingInfo);
			ToastUtils.showShortToast(R.string.ble_rest_open_suc);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onChannelOpened() {

	}
	
	@Override
	public void onDataReceived(byte[] data) {
		// Null payloads are dropped before parsing.
		if (data != null) {
			handleWarnReply(data);
		}
	}
	
	@Override
	public void onConnectStateChanged(int state) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The singleton is fetched again so the slot texts use the arrays present after the
		// settings screen closed. Any result other than RESULT_CANCELED is treated as a change.
		settingInfo = DeviceSettingInfo.getInstance();
		if (resultCode != RESULT_CANCELED) {		
			switch (requestCode) {
			case requestCodeFirst:
				// The returned slot is forced on rather than read from byte 1 of its array, as
				// refreshViews does.
				firstToggle.setChecked(true);
				disableTemporarily(firstToggle);
				byte[] alarm1Data = settingInfo.getAlarm1();
				showRestStatus(alarm1Data, firstStatusText, firstTimeText);
				break;
			case requestCodeSecond:
				secondToggle.setChecked(true);
				disableTemporarily(secondToggle);
				byte[] alarm2Data = settingInfo.getAlarm2();
				showRestStatus(alarm2Data, secondStatusText, secondTimeText);
				break;
			case requestCodeThird:
				thirdToggle.setChecked(true);
				disableTemporarily(thirdToggle);
				byte[] alarm3Data = settingInfo.getAlarm3();
				showRestStatus(alarm3Data, thirdStatusText, thirdTimeText);
				break;
			}			
		}
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_rest_root);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		
		titleText = (TextView) findViewById(R.id.tv_rest_title);
		// The medicine title is used only when type equals "daily_value_medicine". Any other
		// value, including null, gives the rest title.
		if("daily_value_medicine".equals(type)){
			titleText.setText(R.string.device_setting_medicine_reminder);
		}else{
			titleText.setText(R.string.personal_setting_rest_title);
		}
		
		firstAlarmLayout =(RelativeLayout) findViewById(R.id.rl_first_alarm);
		secondAlarmLayout = (RelativeLayout) findViewById(R.id.rl_second_alarm);
		thirdAlarmLayout = (RelativeLayout) findViewById(R.id.rl_third_alarm);
		
		firstToggle = (ToggleButton) findViewById(R.id.toggle_one);
		secondToggle = (ToggleButton) findViewById(R.id.toggle_two);
		thirdToggle = (ToggleButton) findViewById(R.id.toggle_three);
		
		firstStatusText=(TextView) findViewById(R.id.tv_first_alarm_status);
		secondStatusText=(TextView) findViewById(R.id.tv_second_alarm_status);
		thirdStatusText=(TextView) findViewById(R.id.tv_third_alarm_status);
		
		firstTimeText=(TextView) findViewById(R.id.tv_first_alarm_time);
		secondTimeText=(TextView) findViewById(R.id.tv_second_alarm_time);
		thirdTimeText=(TextView) findViewById(R.id.tv_third_alarm_time);
		
		// numberTypeface must already be loaded, which onCreate does before calling initViews.
		firstTimeText.setTypeface(numberTypeface);
		secondTimeText.setTypeface(numberTypeface);
		thirdTimeText.setTypeface(numberTypeface);
		
		firstToggle.setOnCheckedChangeListener(new RestAlarm1CheckedListener(this));
		secondToggle.setOnCheckedChangeListener(new RestAlarm2CheckedListener(this));
		thirdToggle.setOnCheckedChangeListener(new RestAlarm3CheckedListener(this));
		
		firstAlarmLayout.setOnClickListener(this);
		secondAlarmLayout.setOnClickListener(this);
		thirdAlarmLayout.setOnClickListener(this);
		
		backLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_first_alarm: 
			// The settings screen is not opened while ClickUtils.isRapidClick returns true.
			if (!ClickUtils.isRapidClick()) {
			    Intent intent=new Intent(activityContext2,ClockSettingActivity.class);	
			    intent.putExtra("position", 1);	   
		        startActivityForResult(intent, requestCodeFirst);	
			}
			break;
			
		case R.id.rl_second_alarm: 
			if (!ClickUtils.isRapidClick()) {
			    Intent intent=new Intent(activityContext2,ClockSettingActivity.class);	
			    intent.putExtra("position", 2);	   
		        startActivityForResult(intent, requestCodeSecond);	
			}
			break;
		case R.id.rl_third_alarm: 
			if (!ClickUtils.isRapidClick()) {
				Intent intent=new Intent(activityContext2,ClockSettingActivity.class);	
			    intent.putExtra("position", 3);	   
		        startActivityForResult(intent, requestCodeThird);	
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_personal_setting_rest);
		// The order matters: the settings and typeface are loaded first because initViews and
		// refreshViews read them.
		settingInfo = DeviceSettingInfo.getInstance();
		firstRestData = settingInfo.getAlarm1();
		secondRestData = settingInfo.getAlarm2();
		thirdRestData = settingInfo.getAlarm3();
		bleManager = BleManager.getInstance(this);
		numberTypeface = Typeface.createFromAsset(getAssets(),"fonts/dincondbold.ttf");
		initViews();
		refreshViews();
		
		timeArray = DateUtils.getCurrentDateTimeParts();
	}

}
