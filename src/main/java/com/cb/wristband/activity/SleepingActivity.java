/*
 * Shows one night's sleep. It loads today's records from HealthDataManager, sums them by type into
 * the shared DeviceInfo, then reads DeviceInfo back to fill the hour and minute fields and a
 * quality rating. A receiver registered from onCreate to onDestroy listens for BLE data, state and
 * sleep broadcasts, and onEvent reloads and redisplays on code 207 or only redisplays on 205. The
 * title bar's share area captures the window as a cropped PNG and offers it through a share
 * chooser, and a SleepHostFragment is added below the totals.
 */
package com.cb.wristband.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.SleepRecordBean;
import com.cb.a16.ble.BleManager;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.Constants;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.norrifen.sleep.fragment.SleepHostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SleepingActivity extends BaseActivity implements View.OnClickListener {

	TextView deepHours;
	private TextView qualityText;
	TextView totalHours;
	private TextView shareButton;

	TextView lightHours;
	TextView lightMinutes;
	TextView wakeupHours;
	TextView wakeupMinutes;
	TextView deepMinutes;
	TextView totalMinutes;
	private LinearLayout shareLayout;
	private BleManager bleManager;
	Handler handler;
	@SuppressWarnings("rawtypes")
	private List sleepRecords;
	private Context context;
	private HealthDataManager healthDataManager;

	private BroadcastReceiver receiver = new SleepDataReceiver(this);

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("rawtypes")
	public SleepingActivity() {
		// Created in the constructor, so the empty record list and the handler exist before
		// onCreate; onEvent posts message 200 to this handler.
		sleepRecords = new ArrayList();
		handler = new SleepHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_layout);
		context = this;
		initTitleBar();
		bleManager = BleManager.getInstance(context);
		healthDataManager = HealthDataManager.getInstance(context);

		// The receiver is registered once per instance in onCreate and released in onDestroy, so
		// it also receives broadcasts while the activity is paused.
		IntentFilter filter = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");
		filter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
		filter.addAction("com.norrifen.app.sleep_values");
		filter.addAction("com.norrifen.app.sleep_oneday");
		registerReceiver(receiver, filter);
		// initViews must come before initData, whose refreshSleepDisplay writes into the text
		// views found here.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		Logger.debug("sleepA16", "sleep------onResume------");
		super.onResume();
	}

	final void connectAndGetData() {
		Logger.debug("A16", "connectAndGetData .isDeviceReady() ="
				+ bleManager.isDeviceReady());
		// Disconnects only when the device is not ready and a bound address is stored; otherwise
		// it does nothing.
		if (!bleManager.isDeviceReady()) {
			if (!BoundDevice.getInstance().getAddress().isEmpty()) {
				bleManager.disconnect();
			}
		}
	}

	final void showSleepStats(int deepTime, int lightTime, int wakeupTime) {
		// Totals are in minutes: 400 is shown as "6" hours and "40" minutes.
		int totalTime = deepTime + lightTime + wakeupTime;
		String qualityStr;
		float wakeTimeFactor;
		totalHours.setText(totalTime / 60 + "");
		totalMinutes.setText(totalTime % 60 + "");
		Log.d("jdoe", "deepTime = " + deepTime + " lightTime = "
				+ lightTime + " wakeupTime = " + wakeupTime);
		// The awake share is 0 when nothing was awake or nothing was recorded, which also avoids
		// dividing by zero.
		if (totalTime == 0 || wakeupTime == 0) {
			wakeTimeFactor = 0;
		} else {
			wakeTimeFactor = (float) wakeupTime / totalTime;
		}
		// Rating bands by total minutes: 480 or more is good up to 0.33 awake, normal up to 0.68,
		// else bad; 360–479 is good up to 0.2, normal up to 0.68; 240–359 is normal up to 0.3,
		// else bad; 1–239 is always bad; 0 gives sleep_bad2. Example: 400 total with 60 awake
		// gives 0.15, so good.
		if (totalTime >= 480) {
			if (wakeTimeFactor <= 0.33F) {
				qualityStr = getResources().getString(R.string.sleep_good);
			} else if (wakeTimeFactor > 0.33F
					&& (double) wakeTimeFactor <= 0.68) {
				qualityStr = getResources().getString(R.string.sleep_normal);
			} else {
				qualityStr = getResources().getString(R.string.sleep_bad);
			}
		} else if (totalTime < 480 && totalTime >= 360) {
			if ((double) wakeTimeFactor <= 0.2) {
				qualityStr = getResources().getString(R.string.sleep_good);
			} else if ((double) wakeTimeFactor > 0.2
					&& (double) wakeTimeFactor <= 0.68) {
				qualityStr = getResources().getString(R.string.sleep_normal);
			} else {
				qualityStr = getResources().getString(R.string.sleep_bad);
			}
		} else if (totalTime < 360 && totalTime >= 240) {
			if ((double) wakeTimeFactor <= 0.3) {
				qualityStr = getResources().getString(R.string.sleep_normal);
			} else {
				qualityStr = getResources().getString(R.string.sleep_bad);
			}
		} else if (totalTime < 240 && totalTime > 0) {
			qualityStr = getResources().getString(R.string.sleep_bad);
		} else {
			qualityStr = getResources().getString(R.string.sleep_bad2);
		}
		qualityText.setText(qualityStr);
	}

	/**
	 * 显示手环上的睡眠数据
	 */
	private void showDeviceSleep(DeviceInfo deviceInfo) {
		Log.d("jdoe", "device = " + deviceInfo);
		// Each value is minutes split into hours and the remainder, so 95 light minutes show as 1
		// and 35.
		lightHours.setText(deviceInfo.getSleepLightTime() / 60 + "");
		lightMinutes.setText(deviceInfo.getSleepLightTime() % 60 + "");
		deepHours.setText(deviceInfo.getSleepDeepTime() / 60 + "");
		deepMinutes.setText(deviceInfo.getSleepDeepTime() % 60 + "");
		wakeupHours.setText(deviceInfo.getSleepWakeupTime() / 60 + "");
		wakeupMinutes.setText(deviceInfo.getSleepWakeupTime() % 60 + "");
		// Arguments follow the parameter order of showSleepStats: deep, light, awake.
		showSleepStats(deviceInfo.getSleepDeepTime(), deviceInfo.getSleepLightTime(), deviceInfo.getSleepWakeupTime());
	}

	private void initData() {
		// loadSleepData runs first so that DeviceInfo holds this night's totals before
		// refreshSleepDisplay reads it.
		loadSleepData();
		refreshSleepDisplay();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager
				.beginTransaction();
		// Adds a SleepHostFragment to fragment_container; commit schedules the transaction rather
		// than running it at once.
		SleepHostFragment blankFragment = new SleepHostFragment();
		fragmentTransaction.add(R.id.fragment_container, blankFragment);
		fragmentTransaction.commit();
	}

	private void initViews() {
		qualityText = (TextView) findViewById(R.id.sleeping_qualitytext);
		lightHours = (TextView) findViewById(R.id.sleeping_goldeephours);
		lightMinutes = (TextView) findViewById(R.id.sleeping_goldeepminutes);
		deepHours = (TextView) findViewById(R.id.sleeping_deephours);
		deepMinutes = (TextView) findViewById(R.id.sleeping_deepminutes);
		wakeupHours = (TextView) findViewById(R.id.sleeping_wakeuphours);
		wakeupMinutes = (TextView) findViewById(R.id.sleeping_wakeupminutes);
		totalHours = (TextView) findViewById(R.id.sleeping_totalhours);
		totalMinutes = (TextView) findViewById(R.id.sleeping_totalminutes);

		stat1Text = (TextView) findViewById(R.id.sleep_layout_stat1);
		stat2Text = (TextView) findViewById(R.id.sleep_layout_stat2);
		stat3Text = (TextView) findViewById(R.id.sleep_layout_stat3);
		stat4Text = (TextView) findViewById(R.id.sleep_layout_stat4);
		stat1Layout = (LinearLayout) findViewById(R.id.sleep_layout_layout1);
		stat2Layout = (LinearLayout) findViewById(R.id.sleep_layout_layout2);
		stat3Layout = (RelativeLayout) findViewById(R.id.sleep_layout_layout3);
		stat4Layout = (RelativeLayout) findViewById(R.id.sleep_layout_layout4);
	}

	private void refreshSleepDisplay() {
		// Reads DeviceInfo from BaseApplication rather than the local records, so it shows
		// whatever computeSleepTotals last saved.
		DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
		showDeviceSleep(deviceInfo);
	}

	protected void onEvent(int event) {
		Logger.debug("A16-sleep", "sleep--------type------: " + event);
		switch (event) {
		// 207 posts message 200 to the handler, stores today's date under "UpdateTime" as
		// yyyy-MM-dd, then reloads and redisplays; 205 only redisplays from DeviceInfo.
		case 207:
			handler.sendEmptyMessage(200);
			BaseApplication.dataStore.putString("UpdateTime",
					DateUtils.formatNow("yyyy-MM-dd"));
			loadSleepData();
			refreshSleepDisplay();
			break;
		case 205:
			refreshSleepDisplay();
			break;
		}
	}

	private void loadSleepData() {
		GregorianCalendar g = new GregorianCalendar();
		int year = g.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is passed to findOneNightSleep as 0.
		int month = g.get(Calendar.MONTH);
		int day = g.get(Calendar.DAY_OF_MONTH);
		sleepRecords = healthDataManager.findOneNightSleep(year, month, day);
		computeSleepTotals();
	}

	// Sums the night's records by sleep type: 0 awake, 1 light, 2 and 3 deep
	private void computeSleepTotals() {
		int deepTimeTotal = 0;
		int lightTimeTotal = 0;
		int wakeupTimeTotal = 0;
		DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
		boolean isUseFlag = false;
		int temp;
		// Records of any type other than 0 to 3 are skipped and do not set isUseFlag. Example:
		// light 30, deep 50 and awake 10 give a sleep time of 90.
		for (int i = 0; i < sleepRecords.size(); i++) {
			SleepRecordBean sleepRecord = (SleepRecordBean) this.sleepRecords
					.get(i);
			if (sleepRecord.getType() == 0) {
				temp = sleepRecord.getSleepTime();
				wakeupTimeTotal += temp;
				isUseFlag = true;
			} else if (sleepRecord.getType() == 2 || sleepRecord.getType() == 3) {
				temp = sleepRecord.getSleepTime();
				deepTimeTotal += temp;
				isUseFlag = true;
			} else if (sleepRecord.getType() == 1) {
				temp = sleepRecord.getSleepTime();
				lightTimeTotal += temp;
				isUseFlag = true;
			}
		}
		// With no usable record every total is zeroed; either way DeviceInfo is written back through
		// saveDeviceInfo, since the display re-reads it.
		if (isUseFlag) {
			deviceInfo.setSleepTime(deepTimeTotal + lightTimeTotal + wakeupTimeTotal);
			deviceInfo.setSleepDeepTime(deepTimeTotal);
			deviceInfo.setSleepLightTime(lightTimeTotal);
			deviceInfo.setSleepWakeupTime(wakeupTimeTotal);
			Logger.debug("A16-sleep", "deeptime: " + deepTimeTotal
					+ " lighttime: " + lightTimeTotal + " wakeuptime: "
					+ wakeupTimeTotal);
		} else {
			deviceInfo.setSleepTime(0);
			deviceInfo.setSleepDeepTime(0);
			deviceInfo.setSleepLightTime(0);
			deviceInfo.setSleepWakeupTime(0);
		}
		BaseApplication.getInstance().saveDeviceInfo(deviceInfo);
	}

	TextView stat1Text;
	TextView stat2Text;
	TextView stat3Text;
	TextView stat4Text;
	LinearLayout stat1Layout;
	LinearLayout stat2Layout;
	RelativeLayout stat3Layout;
	RelativeLayout stat4Layout;

	protected void onCommand(int command) {
		// Only command 104 is handled; it asks the band for sleep data through requestSleepData2.
		if (command == 104) {
			bleManager.requestSleepData2();
		}
	}

	private void shareScreenshot() {
		// Both share controls are disabled while the capture runs; the finally block re-enables
		// them and restores the button background whether or not saving or sharing threw.
		shareButton.setEnabled(false);
		shareLayout.setEnabled(false);
		shareButton.setBackgroundResource(R.drawable.share_btn);
		// The decor view's drawing cache holds the full window, status and navigation bars
		// included.
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		Bitmap bitmap = getWindow().getDecorView().getDrawingCache();
		File dir = new File(Constants.appRootDir, Constants.TEMP_FOLDER_NAME);
		dir.mkdirs();
		File file = new File(dir, "share.png");
		// Any earlier share.png in the temp folder is deleted so that each share writes a fresh
		// file.
		if (file.exists()) {
			file.delete();
		}
		int statusBar = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBar_ = getResources().getDimensionPixelSize(statusBar);
		int navigationBar = getResources().getIdentifier(
				"navigation_bar_height", "dimen", "android");
		int navigationBar_ = getResources().getDimensionPixelSize(navigationBar);
		// Crops off the system bars by height: with a 1920 px window, a 72 px status bar and a 144
		// px navigation bar, the image keeps rows 72 to 1775, 1704 rows tall.
		bitmap = Bitmap.createBitmap(bitmap, 0, statusBar_, bitmap.getWidth(),
				bitmap.getHeight() - statusBar_ - navigationBar_);
		try {
			FileOutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
			os.close();
			Intent i = new Intent("android.intent.action.SEND");
			i.setType("image/png");
			// The file is exposed through a FileProvider content URI, and
			// FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
			i.putExtra("android.intent.extra.STREAM",
					FileProvider.getUriForFile(this, "com.norrifen.app.a19.fileprovider", file));
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(i,
					getResources().getString(R.string.share)));
		} catch (Exception e) {
		} finally {
			shareButton.setEnabled(true);
			shareLayout.setEnabled(true);
			shareButton.setBackgroundResource(R.drawable.share_button_selector);
		}
	}

	public void initTitleBar() {
		((ImageView) findViewById(R.id.setting_titlebar_image))
				.setImageResource(R.drawable.setting_title_more_filling);
		findViewById(R.id.sleep_titlebar_finish_layout).setOnClickListener(
				new SleepFinishClickListener(this));
		((TextView) findViewById(R.id.setting_titlebar_title))
				.setText(getString(R.string.tab_sleeping));
		shareButton = (TextView) findViewById(R.id.setting_titlebar_text);
		// The title bar's text view is shown here as the share button; taps on share_layout reach
		// onClick and then shareScreenshot.
		shareButton.setVisibility(View.VISIBLE);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on share_layout start the screenshot share; other ids do nothing.
		switch (v.getId()) {
		case R.id.share_layout:
			shareScreenshot();
			break;
		}
	}

}
