/*
 * Lets the user edit one of three wristband alarm slots and sends it to the device as a 10-byte
 * frame over BLE. onCreate reads the slot number from the intent, and initViews loads that slot's
 * stored bytes into alarmArray and shows its time, frequency and weekdays. complete() rebuilds
 * bytes 2–8 from the UI and writes alarmArray to the device. Only when the device answers with a
 * success reply to command 0x30 does handleReceivedData store the array back into that slot, save
 * the settings and finish.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseBleFragmentActivity;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.data.Type;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;

import java.util.Calendar;
import java.util.Date;

public class ClockSettingActivity extends BaseBleFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, DatePickerCallback {

	private RelativeLayout mBack;
	private TextView mTime;
	private DatePickerDialog mTimePicker;
	private RadioButton mRadioOneTime;
	private RadioButton mRadioEveryDay;
	private RadioButton mRadioDefined;
	private RadioGroup mRadioGroupFrequency;
	private CheckBox mWeekDay1;
	private CheckBox mWeekDay2;
	private CheckBox mWeekDay3;
	private CheckBox mWeekDay4;
	private CheckBox mWeekDay5;
	private CheckBox mWeekDay6;
	private CheckBox mWeekDay7;
	private int h;
	private Typeface mtf;
	/**
	 * Frame layout as used here: [0] command 0x30, [1] 0x01, [2] mode (0x01 or 0x07 weekdays),
	 * [3..5] year offset, month, day or 0xff, [6] hour, [7] minute, [8] weekday mask or 0xff, [9]
	 * slot number.
	 */
	private byte[] alarmArray = new byte[10];
	/**
	 * Weekday bitmask built in complete(): bit values 1 through 64 map to the Sunday through
	 * Saturday checkboxes.
	 */
	byte aByte = 0;// 星期 默认

	private String ds;// 时间
	/**
	 * Alarm slot 1–3 from the "position" intent extra. It picks which stored alarm is loaded and
	 * saved, and it is also returned as the result code.
	 */
	private int position;
	private DeviceSettingInfo deviceSettingInfo;

	private void initTimePicker() {
		Calendar calendar = Calendar.getInstance();

		// Hours-and-minutes picker that wraps cyclically; its confirm button calls onDateSet on
		// this activity.
		mTimePicker = new DatePickerBuilder()
				.setTitleText(getResources().getString(R.string.choose_time))
				.setSubtitleText(getResources().getString(R.string.valid_range))
				.setCyclic(true)
				.setCurrentMillis(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.zb_tab_checked))
				.setType(Type.HOURS_MINS).setLabelText("").setTextSize(15)
				.setCancelText(getResources().getString(R.string.cancel))
				.setConfirmText(getResources().getString(R.string.ok)).setCallback(this).build();
	}

	private void initViews() {

		mBack = (RelativeLayout) findViewById(R.id.common_back_layout);
		mBack.setOnClickListener(this);
		findViewById(R.id.common_right_tv).setOnClickListener(this);

		mTime = (TextView) findViewById(R.id.clock_time);
		mTime.setTypeface(mtf);
		mRadioOneTime = (RadioButton) findViewById(R.id.radioOneTime);
		mRadioEveryDay = (RadioButton) findViewById(R.id.radioEveryDay);
		mRadioDefined = (RadioButton) findViewById(R.id.radioDefined);
		mRadioGroupFrequency = (RadioGroup) findViewById(R.id.radioGroup);

		mWeekDay1 = (CheckBox) findViewById(R.id.checkBoxSunday);
		mWeekDay2 = (CheckBox) findViewById(R.id.checkBoxMonday);
		mWeekDay3 = (CheckBox) findViewById(R.id.checkBoxTuesday);
		mWeekDay4 = (CheckBox) findViewById(R.id.checkBoxWednesday);
		mWeekDay5 = (CheckBox) findViewById(R.id.checkBoxThursday);
		mWeekDay6 = (CheckBox) findViewById(R.id.checkBoxFriday);
		mWeekDay7 = (CheckBox) findViewById(R.id.checkBoxSaturday);
		mTime.setOnClickListener(this);
		// The listener is registered before the saved state is applied below. So checking a
		// frequency radio button here already enables or clears the weekday boxes before any
		// weekday flags are restored.
		mRadioGroupFrequency.setOnCheckedChangeListener(this);
		// 赋默认值
		alarmArray[0] = (byte) 0x30;// 闹钟设置命令
		alarmArray[1] = (byte) 0x01;
		// For slots 1–3, alarmArray is replaced by the stored slot array and byte 9 is stamped
		// with the slot number. For any other position it stays all zeros except bytes 0–1, which
		// shows "0:00" and selects the one-time option.
		switch (position) {
		case 1:
			alarmArray = deviceSettingInfo.getAlarm1();
			alarmArray[9] = (byte) 0x01;
			break;
		case 2:
			alarmArray = deviceSettingInfo.getAlarm2();
			alarmArray[9] = (byte) 0x02;
			break;
		case 3:
			alarmArray = deviceSettingInfo.getAlarm3();
			alarmArray[9] = (byte) 0x03;
			break;
		default:
			break;
		}

		byte outer = alarmArray[6];// 小时
		byte inner = alarmArray[7];// 分钟
		// Hours are shown unpadded and minutes are padded to two digits, so hour 7 and minute 5
		// display as "7:05"; complete() later splits this text on ':'.
		String m = null;
		if (inner <= 9)
			m = "0" + inner;// 前缀 0
		else
			m = inner + "";
		mTime.setText(outer + ":" + m);

		// Mode 0x07 means custom weekdays. Otherwise byte 3 tells the two other modes apart: 0xff
		// is written only by the every-day branch, while one-time stores a year offset there.
		if (alarmArray[2] == (byte) 0x07) {// 自定义
			mRadioDefined.setChecked(true);
			short alarmWeekDays = alarmArray[8];
			short alarmWeekDaysFlag1 = (short) (alarmWeekDays & 2);
			short alarmWeekDaysFlag2 = (short) (alarmWeekDays & 4);
			short alarmWeekDaysFlag3 = (short) (alarmWeekDays & 8);
			short alarmWeekDaysFlag4 = (short) (alarmWeekDays & 16);
			short alarmWeekDaysFlag5 = (short) (alarmWeekDays & 32);
			short alarmWeekDaysFlag6 = (short) (alarmWeekDays & 64);
			short alarmWeekDaysFlag7 = (short) (alarmWeekDays & 1);

			// Bit 0 (value 1) is Sunday and bits 1–6 are Monday to Saturday. For example, mask
			// 0x0A checks Monday and Wednesday.
			if (alarmWeekDaysFlag7 == 1)
				mWeekDay1.setChecked(true);
			if (alarmWeekDaysFlag1 == 2)
				mWeekDay2.setChecked(true);
			if (alarmWeekDaysFlag2 == 4)
				mWeekDay3.setChecked(true);
			if (alarmWeekDaysFlag3 == 8)
				mWeekDay4.setChecked(true);
			if (alarmWeekDaysFlag4 == 16)
				mWeekDay5.setChecked(true);
			if (alarmWeekDaysFlag5 == 32)
				mWeekDay6.setChecked(true);
			if (alarmWeekDaysFlag6 == 64)
				mWeekDay7.setChecked(true);
		} else {
			if (alarmArray[3] == (byte) 0xff)
				mRadioEveryDay.setChecked(true);
			else
				mRadioOneTime.setChecked(true);
		}

	}

	private void enableCheckBoxes() {
		mWeekDay1.setClickable(true);
		mWeekDay2.setClickable(true);
		mWeekDay3.setClickable(true);
		mWeekDay4.setClickable(true);
		mWeekDay5.setClickable(true);
		mWeekDay6.setClickable(true);
		mWeekDay7.setClickable(true);
	}

	/**
	 * Besides locking the weekday boxes, this unchecks them, so a custom selection is lost when
	 * the user switches to once or every day.
	 */
	private void disableCheckBoxes() {
		mWeekDay1.setClickable(false);
		mWeekDay2.setClickable(false);
		mWeekDay3.setClickable(false);
		mWeekDay4.setClickable(false);
		mWeekDay5.setClickable(false);
		mWeekDay6.setClickable(false);
		mWeekDay7.setClickable(false);
		mWeekDay1.setChecked(false);
		mWeekDay2.setChecked(false);
		mWeekDay3.setChecked(false);
		mWeekDay4.setChecked(false);
		mWeekDay5.setChecked(false);
		mWeekDay6.setChecked(false);
		mWeekDay7.setChecked(false);
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, long millseconds) {
		Log.d("ClockSetting", "onDateSet millseconds = " + millseconds);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millseconds);
		Date date = new Date(millseconds);
		// Formats the picked time the same way as initViews, hour unpadded and minutes
		// zero-padded, because complete() parses this text.
		int h1 = date.getHours();
		String m1 = date.getMinutes() + "";
		if (m1.length() == 1) {
			m1 = "0" + m1;
		}
		mTime.setText(h1 + ":" + m1);

	}

	@Override
	public void onChannelOpened() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_clocksetting_content);

		// The font and the slot data must be ready before initViews, which applies the typeface
		// and reads position and deviceSettingInfo.
		mtf = Typeface.createFromAsset(getAssets(), "fonts/dincondbold.ttf");
		position = getIntent().getIntExtra("position", 0);
		deviceSettingInfo = DeviceSettingInfo.getInstance();

		initViews();
		initTimePicker();

		// Runs after initViews, so an encoded setting, when present, overrides what was loaded
		// from the stored slot.
		loadEncodedSetting();

	}

	private void loadEncodedSetting() {
		if (!TextUtils.isEmpty(ds)) {
			// The decoded bytes are read with the same layout as alarmArray: time at 6–7, mode at
			// 2, the every-day marker at 3 and the weekday mask at 8.
			byte[] arrayDs = Base64.decode(ds, Base64.DEFAULT);

			byte outer = arrayDs[6];// 小时
			byte inner = arrayDs[7];// 分钟
			String m = null;
			if (inner <= 9)
				m = "0" + inner;// 前缀 0
			else
				m = inner + "";
			mTime.setText(outer + ":" + m);

			if (arrayDs[2] == (byte) 0x7) {
				mRadioDefined.setChecked(true);
				short flag = arrayDs[8];
				short flag1 = (short) (flag & 0x02);
				short flag2 = (short) (flag & 0x04);
				short flag3 = (short) (flag & 0x08);
				short flag4 = (short) (flag & 0x10);
				short flag5 = (short) (flag & 0x20);
				short flag6 = (short) (flag & 0x40);
				short flag7 = (short) (flag & 0x01);

				if (flag7 == 0x01)
					mWeekDay1.setChecked(true);
				if (flag1 == 0x02)
					mWeekDay2.setChecked(true);
				if (flag2 == 0x04)
					mWeekDay3.setChecked(true);
				if (flag3 == 0x08)
					mWeekDay4.setChecked(true);
				if (flag4 == 0x10)
					mWeekDay5.setChecked(true);
				if (flag5 == 0x20)
					mWeekDay6.setChecked(true);
				if (flag6 == 0x40)
					mWeekDay7.setChecked(true);
			} else {
				if (arrayDs[3] == (byte) 0xff)
					mRadioEveryDay.setChecked(true);
				else
					mRadioOneTime.setChecked(true);
			}
		}
	}

	/**
	 * Reacts only to a reply whose first byte is 0x7f. When that byte matches, it reads bytes 1
	 * and 2, so it expects at least three bytes.
	 */
	private void handleReceivedData(byte[] rx) {

		Logger.debug("A16-clock", "闹钟返回的数据 " + "receive data "
				+ ByteUtils.bytesToHex(rx));

		// 0x7f 为应答标志
		if (rx[0] == 0x7f) {
			final int cmd = rx[1];
			Logger.debug("A16-clock", "parserData "
					+ "BleConfig.BT_ACK_FLAG 7f txValue[1] = " + rx[1]);

			// Byte 2 is 0x00 on success. Any other value leaves the activity open with nothing
			// stored, so the user can retry.
			if (rx[2] == 0x00) {
				switch (cmd) {
				case 0x30:
					switch (position) {
					case 1:
						// Only the frame that was just written is committed to the slot, and only
						// after the device has confirmed it.
						deviceSettingInfo.setAlarm1(alarmArray);
						break;
					case 2:
						deviceSettingInfo.setAlarm2(alarmArray);
						break;
					case 3:
						deviceSettingInfo.setAlarm3(alarmArray);
						break;
					default:
						break;
					}
					ToastUtils.showShortToast(R.string.alarm_set_success);
					DeviceSettingInfo.saveSettings(deviceSettingInfo);
					setResult(position);
					finish();
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Requires the mTime text to be in "h:mm" form, as written by initViews or onDateSet;
	 * otherwise the split or parseInt fails.
	 */
	public void complete(View v) {

		if (!BleManager.getInstance(getApplicationContext())
				.isDeviceReady()) {
			ToastUtils.showLongToast(R.string.not_connect_device);
			return;
		}

		String s = mTime.getText().toString();
		String[] time = s.split(":");
		h = Integer.parseInt(time[0]);
		String min = time[1];

		Logger.debug("A16-clock", "h:" + h + "; min:" + min);

		Intent serviceIntent = new Intent("com.cb.clock_warn_action");

		// 判断用户是否选择了提醒频率
		if (mRadioOneTime.isChecked() || mRadioEveryDay.isChecked()
				|| mRadioDefined.isChecked()) {
			/* 一次 */
			if (mRadioOneTime.isChecked()) {

				// 判断现在的时间 是否超过用户要设置的时间 若超过：则设为明天
				int[] dateTimeParts = null;
				// If the chosen time today (at second 01) is still ahead, today's date is used;
				// otherwise tomorrow's date is used, so a one-time alarm never points to a time
				// that has already passed.
				if (DateUtils.isTimeAhead(h + ":" + min + ":" + "01"))// 如果是将来
				{
					// 获取现在时间的年月日时分秒
					dateTimeParts = DateUtils.getCurrentDateTimeParts();
				} else {// 否则就是明天的
					// 获取明天日期的年月日时分秒
					dateTimeParts = DateUtils.getTomorrowDateTimeParts();
				}
				alarmArray[2] = (byte) 0x01;// 需年月日 一次 1byte
				// The year is stored as its offset from 2015 to fit in one byte.
				alarmArray[3] = (byte) (dateTimeParts[0] - 2015);// 年 1byte
				alarmArray[4] = (byte) dateTimeParts[1];// 月 1byte
				alarmArray[5] = (byte) dateTimeParts[2];// 日 1byte
				alarmArray[6] = (byte) h;// 时 1byte
				alarmArray[7] = (byte) Integer.parseInt(min);// 分 1byte
				alarmArray[8] = (byte) 0xff;// 星期 默认

				Logger.debug("A16-clock", "m:" + dateTimeParts[1]
						+ "; d:" + dateTimeParts[2]);
				Logger.debug("A16-clock",
						"one_time 一次 dateByteArray" + ByteUtils.bytesToHex(alarmArray));

			}// 每天
			else if (mRadioEveryDay.isChecked()) {
				// 设闹钟
				alarmArray[2] = (byte) 0x01;// 每天只需时分
				// The 0xff in byte 3 is what initViews later uses to recognise an every-day alarm.
				alarmArray[3] = (byte) 0xff;// 默认
				alarmArray[4] = (byte) 0xff;// 默认
				alarmArray[5] = (byte) 0xff;// 默认
				alarmArray[6] = (byte) h;
				alarmArray[7] = (byte) Integer.parseInt(min);
				alarmArray[8] = (byte) 0xff;// 星期 默认

				Logger.debug("A16-clock",
						"every_day 每天 dateByteArray" + ByteUtils.bytesToHex(alarmArray));

			}// 自定义
			else {

				// Custom mode needs at least one weekday; with none checked, it shows a toast and
				// sends nothing.
				if (mWeekDay1.isChecked() || mWeekDay2.isChecked()
						|| mWeekDay3.isChecked() || mWeekDay4.isChecked()
						|| mWeekDay5.isChecked() || mWeekDay6.isChecked()
						|| mWeekDay7.isChecked()) {
					// 设闹钟
					aByte = 0;
					if (mWeekDay1.isChecked()) {
						aByte |= (byte) 1;
					}
					if (mWeekDay2.isChecked()) {
						aByte |= (byte) 2;
					}
					if (mWeekDay3.isChecked()) {
						aByte |= (byte) 4;
					}
					if (mWeekDay4.isChecked()) {
						aByte |= (byte) 8;
					}
					if (mWeekDay5.isChecked()) {
						aByte |= (byte) 16;
					}
					if (mWeekDay6.isChecked()) {
						aByte |= (byte) 32;
					}
					if (mWeekDay7.isChecked()) {
						aByte |= (byte) 64;
					}

					alarmArray[2] = (byte) 0x07;// 需 星期 自定义 07 1byte
					alarmArray[3] = (byte) 0xff;// 默认
					alarmArray[4] = (byte) 0xff;// 默认
					alarmArray[5] = (byte) 0xff;// 默认
					alarmArray[6] = (byte) h;
					alarmArray[7] = (byte) Integer.parseInt(min);
					alarmArray[8] = aByte;// 星期 选中

					Logger.debug("A16-clock",
							"self_define 自定义 dateByteArray " + ByteUtils.bytesToHex(alarmArray));

				} else {
					ToastUtils.showLongToast(R.string.notifly_add_alert_toast);
					return;

				}
			}

			// The header is rewritten here so the frame always starts with the set-alarm command,
			// whatever the stored slot array held. Byte 9 keeps the slot number set in initViews.
			alarmArray[0] = (byte) 0x30;// 闹钟设置命令
			alarmArray[1] = (byte) 0x01;

			// Sending is fire-and-forget here; saving and closing happen only when the device's
			// reply reaches handleReceivedData.
			BleManager.getInstance(ClockSettingActivity.this).writeDataToBle(
					alarmArray);

		} else {
			ToastUtils.showLongToast(R.string.notifly_add_alert_toast);

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the custom option makes the weekday boxes editable; the other two clear them.
		if (checkedId == R.id.radioDefined) {// 自定义
			enableCheckBoxes();
		} else {// 一次或者是每天
			disableCheckBoxes();
		}
	}

	@Override
	public void onConnectStateChanged(int state) {

	}

	@Override
	public void onDataReceived(byte[] buffer) {
		handleReceivedData(buffer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_layout:
			finish();
			break;
		case R.id.clock_time:
			// The isAdded check keeps a second tap from showing the picker again while it is
			// already open.
			if (!mTimePicker.isAdded()) {
				mTimePicker.show(getSupportFragmentManager(), "timerpicker");
			}
			break;
		case R.id.common_right_tv:
			complete(v);
			break;
		default:
			break;
		}

	}
}
