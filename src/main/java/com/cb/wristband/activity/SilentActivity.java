/*
 * Lets the user set the wristband's silent period. The up-wrist toggle and the night-mode toggle
 * decide which rows show, the two time rows open an hours-and-minutes picker, and the chosen state
 * is written to the band as a six-byte command whose first byte is 41. Values come from the shared
 * DeviceSettingInfo instance when the screen is built. A broadcast receiver, registered only
 * between onResume and onPause, passes device replies to onDataReceived, which saves the settings
 * once a reply carrying 41 arrives.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.ToastUtils;
import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.data.Type;

import java.util.Calendar;

public class SilentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_silent_layout);

		// settings and bleManager must be assigned before initViews, which reads the stored
		// toggles and times from settings.
		settings = DeviceSettingInfo.getInstance();
		bleManager = BleManager.getInstance(activityContext);
		initTitleBar();
		initViews();
		// Listeners are bound last, after initViews has called setChecked on both toggles, so
		// loading the stored state does not run the check listeners.
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver added in onResume; the two calls pair up so it is registered
		// only while the screen is in the foreground.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cb.ble.ACTION_DATA_UPDATE");
		registerReceiver(receiver, filter);
	}

	private void initTitleBar() {
		findViewById(R.id.setting_titlebar_finish_layout)
				.setOnClickListener(new SilentFinishClickListener(this));
		((ImageView) findViewById(R.id.setting_titlebar_image))
				.setImageResource(R.drawable.setting_title_more_filling);
		((TextView) findViewById(R.id.setting_titlebar_title))
				.setText(getString(R.string.silencetitle));
		((TextView) findViewById(R.id.setting_titlebar_text))
				.setVisibility(View.GONE);
	}

	private void bindListeners() {
		startToggle.setOnCheckedChangeListener(new SilentCheckListener(this));
		startToggle.setOnClickListener(new SilentPrimaryClickListener(this));
		endToggle.setOnCheckedChangeListener(new SilentSwitchCheckListener(this));
		endToggle.setOnClickListener(new SilentSecondaryClickListener(this));
		findViewById(R.id.setting_silent_night_starttime_layout)
				.setOnClickListener(new SilentShowClickListener(this));
		findViewById(R.id.setting_silent_night_endtime_layout)
				.setOnClickListener(new SilentShowAltClickListener(this));
		resetButton.setOnClickListener(new SilentDoneClickListener(this));
	}

	final void showTimePicker(View timeView) {
		// Opens a cyclic hours-and-minutes picker that starts at the current time; timeView is
		// handed to TimeSelectListener along with this activity.
		new DatePickerBuilder().setTitleText(
				getResources().getString(R.string.menu_sport_goals_set))
				.setSubtitleText(
						getResources().getString(R.string.menu_advanced_set))
				.setCyclic(true).setCurrentMillis(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.title_bg))
				.setType(Type.HOURS_MINS).setLabelText("").setTextSize(15)
				.setConfirmText(getResources().getString(R.string.ok))
				.setCancelText(getResources().getString(R.string.cancel))
				.setCallback(new TimeSelectListener(this, timeView)).build()
				.show(getSupportFragmentManager(), "SilentActivity");
	}

	private void initViews() {
		arrowView = (ImageView) findViewById(R.id.setting_silent_ic);
		startToggle = (ToggleButton) findViewById(R.id.setting_silent_toggle);
		endToggle = (ToggleButton) findViewById(R.id.setting_silent_night_toggle);
		startRow = (RelativeLayout) findViewById(R.id.setting_silent_night_layout);
		endRow = (LinearLayout) findViewById(R.id.setting_silent_night_starttime_endtime_layout);
		startTimeView = (TextView) findViewById(R.id.setting_silent_night_starttime_text);
		endTimeView = (TextView) findViewById(R.id.setting_silent_night_endtime_text);
		resetButton = (TextView) findViewById(R.id.setting_sleep_reset_button);
		hintView = (TextView) findViewById(R.id.setting_silent_ic_text);
		
		// Keeps copies of both stored flags in the fields as well as applying them to the rows and
		// toggles.
		boolean upWrist = settings.isUpWristNotice();
		boolean nightMode = settings.isNightMode();
		upWristEnabled = upWrist;
		nightModeEnabled = nightMode;
		updateVisibility(upWrist, nightMode);
		startToggle.setChecked(upWrist);
		endToggle.setChecked(nightMode);
		
		String startTime = settings.getSilentStartTime();
		String endTime = settings.getSilentEndTime();
		startTimeView.setText(startTime);
		endTimeView.setText(endTime);
	}

	/**
	 * Three states: both on shows everything; up-wrist off hides everything whatever night mode
	 * is; up-wrist on with night off shows startRow, the arrow and the hint but hides endRow and
	 * the reset button. INVISIBLE keeps the hidden views' layout space.
	 */
	final void updateVisibility(boolean upWrist, boolean nightMode) {
		if (upWrist && nightMode) {
			startRow.setVisibility(View.VISIBLE);
			endRow.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
		} else if (!upWrist) {
			startRow.setVisibility(View.INVISIBLE);
			endRow.setVisibility(View.INVISIBLE);
			resetButton.setVisibility(View.INVISIBLE);
			arrowView.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.INVISIBLE);
		} else if (upWrist && !nightMode) {
			startRow.setVisibility(View.VISIBLE);
			endRow.setVisibility(View.INVISIBLE);
			resetButton.setVisibility(View.INVISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
		}
	}

	final void sendSilentTime() {
		// Reads both times from settings at call time, so the chosen times must already be stored
		// there before this is called.
		byte[] command = parseSilentTime(settings.getSilentStartTime(),
				settings.getSilentEndTime());
		bleManager.writeDataToBle(command);
	}

	// Builds the silent-period command from "HH:mm" start and end times; null if either is empty
	private byte[] parseSilentTime(String start, String end) {
		// Layout is [41, 1, startHour, startMinute, endHour, endMinute]; for example "22:30" and
		// "07:05" give {41, 1, 22, 30, 7, 5}. A time without a colon throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		byte[] command = new byte[6];
		command[0] = 41;
		command[1] = 1;
		if ((start != null) && (!TextUtils.isEmpty(start)) && (end != null)
				&& (!TextUtils.isEmpty(end))) {
			String[] startArray = start.split(":");
			int startH = Integer.parseInt(startArray[0]);
			int startM = Integer.parseInt(startArray[1]);
			command[2] = ((byte) startH);
			command[3] = ((byte) startM);
			String[] endArray = end.split(":");
			int endH = Integer.parseInt(endArray[0]);
			int endM = Integer.parseInt(endArray[1]);
			command[4] = ((byte) endH);
			command[5] = ((byte) endM);
		} else {
			command = null;
		}
		return command;
	}

	/**
	 * Picks the command from the stored flags: both on sends the times, up-wrist on with night off
	 * sends noNightCommand, and up-wrist off sends offCommand, so byte 1 is 1 exactly when
	 * up-wrist is on.
	 */
	final void sendSilentState() {
		boolean upWrist = settings.isUpWristNotice();
		boolean nightMode = settings.isNightMode();
		if ((upWrist) && (nightMode)) {
			sendSilentTime();
		} else if ((upWrist) && (!nightMode)) {
			bleManager.writeDataToBle(noNightCommand);
		} else if (!upWrist) {
			bleManager.writeDataToBle(offCommand);
		}
	}

	private BroadcastReceiver receiver = new SilentDataReceiver(this);
	private TextView resetButton;
	private ToggleButton endToggle;
	private ToggleButton startToggle;
	private LinearLayout endRow;
	/**
	 * Package-private, so other classes in this package can reach them; initViews fills them with
	 * the stored times.
	 */
	TextView endTimeView;
	TextView startTimeView;
	private RelativeLayout startRow;

	protected void onDataReceived(byte[] data) {
		// A reply starting with 127 carries its command in the second byte, so {127, 41, ...} and
		// {41, ...} both reach the 41 case, which shows a success toast and then saves settings.
		int command = data[0];
		if (command == 127) {
			command = data[1];
		}
		switch (command) {
		case (byte) 41:
			ToastUtils.showLongToast(R.string.send_success);
			DeviceSettingInfo.saveSettings(settings);
			break;
		}
	}

	/**
	 * Package-private so classes in this package can read and change them; initViews seeds them
	 * from settings.
	 */
	boolean nightModeEnabled;
	boolean upWristEnabled;
	DeviceSettingInfo settings;
	private TextView hintView;
	Calendar calendar;
	private ImageView arrowView;
	private BleManager bleManager;
	/**
	 * Fixed commands for the two states without times: offCommand when up-wrist is off,
	 * noNightCommand when up-wrist is on but night mode is off.
	 */
	private static byte[] offCommand = { 41, 0, 0, 0, 0, 0 };
	private static byte[] noNightCommand = { 41, 1, 0, 0, 0, 0 };

}
